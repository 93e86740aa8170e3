/*
 * Separate contract for registering automated-test completion hooks on a controller.
 */
package com.didi.oasis.statemachine.base;

public interface IServingControllerForAutomateTest {

    void registerCompleteAction(ICompleteActionLogicForAutomateTest action);
}
