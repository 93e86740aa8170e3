/*
 * Test hooks that each receive an IStateTransitionCallback for the pick-up, arrived, strived and
 * begin-charge steps.
 */
package com.didi.oasis.statemachine.base;

public interface ICompleteActionLogicForAutomateTest {
    void onStatePickUp(IStateTransitionCallback callback);

    void onStateArrived(IStateTransitionCallback callback);

    void onStateStrived(IStateTransitionCallback callback);

    void onStateBeginCharge(IStateTransitionCallback callback);
}
