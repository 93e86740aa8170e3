/*
 * Base for serving states: entering calls onEnter once for each observer registered with the
 * controller, in list order, and exiting does nothing unless overridden.
 */
package com.didi.oasis.statemachine.base;

public abstract class BaseServingState implements IServingState {
    protected BaseServingController mController;

    public BaseServingState(BaseServingController controller) {
        mController = controller;
    }

    @Override
    public void enter() {
        for (IStateObserver observer : mController.getStateObservers()) {
            onEnter(observer);
        }
    }

    protected abstract void onEnter(IStateObserver observer);

    @Override
    public void exit() {

    }

    @Override
    public abstract int getStatus();
}
