package com.quavaro.v2.presenter;

/**
 * A presenter whose screen asks for work with request (what = action, data = its argument).
 */
public abstract class Presenter extends ActivityPresenter {

    public void request(int action, Object data) {
        dispatch(action, data);
    }

    /** {@link #request} under the name the payment screen calls. */
    public void send(int action, Object data) {
        request(action, data);
    }
}
