/*
 * Trip stage callbacks for observers subscribed to a serving controller.
 */
package com.didi.oasis.statemachine.base;

public interface IStateObserver {
    void onStatePickUp();
    void onStateArrived();
    void onStateStrived();
    void onStateBeginCharge();
}
