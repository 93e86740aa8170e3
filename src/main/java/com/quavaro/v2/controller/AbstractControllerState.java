package com.quavaro.v2.controller;

import android.os.Message;

/**
 * Base of the controller states: a command's what is the action and its obj the data.
 */
public abstract class AbstractControllerState implements ControllerState {

    protected final Controller controller;

    public AbstractControllerState(Controller controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return execute(msg.what, msg.obj);
    }

    /** True when the action was handled in this state. */
    public abstract boolean execute(int action, Object data);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
