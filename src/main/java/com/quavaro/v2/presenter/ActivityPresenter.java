package com.quavaro.v2.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs a screen's actions one after the other on a worker thread of its own and sends the results
 * to the screen's handler as messages (what = result code, obj = data).
 */
public abstract class ActivityPresenter {
    private final HandlerThread thread;
    private final Handler worker;
    private volatile Handler handler;

    protected ActivityPresenter() {
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** {@link #dispatch} under the name the main screen calls. */
    public void sendAction(int action) {
        dispatch(action, null);
    }

    public void sendAction(int action, Object data) {
        dispatch(action, data);
    }

    public void dispatch(int action) {
        dispatch(action, null);
    }

    public void dispatch(final int action, final Object data) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                handleAction(action, data);
            }
        });
    }

    /** Runs on the worker thread. */
    protected abstract void handleAction(int action, Object data);

    /** Sends a result to the screen; dropped once the screen is gone. */
    protected void publish(int what, Object data) {
        Handler target = handler;
        if (target != null) {
            Message.obtain(target, what, data).sendToTarget();
        }
    }

    public void destroy() {
        handler = null;
        thread.quitSafely();
    }
}
