package com.quavaro.v2.session;

import com.quavaro.v2.presenter.ActivityPresenter;

/**
 * The passenger session's presenter of the legacy pick-up screen: requests go to its worker
 * thread and the answers come back to the screen's handler.
 */
public abstract class Presenter extends ActivityPresenter {

    public void sendRequest(int action, Object data) {
        dispatch(action, data);
    }

    /** Stops the worker; no answer reaches the screen afterwards. */
    public void release() {
        destroy();
    }
}
