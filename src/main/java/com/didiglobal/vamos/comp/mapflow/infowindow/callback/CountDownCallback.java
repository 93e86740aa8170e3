/*
 * Countdown callback: onTick reports the whole seconds left, and onFinish marks the end.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.callback;

public interface CountDownCallback {
    void onTick(long secondsUntilFinished);
    void onFinish();
}
