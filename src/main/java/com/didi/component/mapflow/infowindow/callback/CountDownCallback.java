package com.didi.component.mapflow.infowindow.callback;

/**
 * Told by a count-down bubble on each tick (the seconds left) and when it runs out.
 */
public interface CountDownCallback {
    void onTick(long secondsUntilFinished);

    void onFinish();
}
