package com.didi.common.map.listener;

/** Stand-in map renderer (host): the end of a camera animation. */
public interface CancelableCallback {
    void onFinish();

    void onCancel();
}
