package com.quavaro.v2.controller;

import android.os.Message;

/**
 * A state of a {@link Controller}: handles the commands sent to it on the controller's thread.
 */
public interface ControllerState {

    /** True when the state handled the command. */
    boolean handleMessage(Message msg);

    /** Called when the controller leaves this state. */
    void dispose();
}
