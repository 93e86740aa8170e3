/*
 * Queues runnables on the main thread through one shared handler, either at once or after a delay
 * in milliseconds.
 */
package com.didi.trafficmonitor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class UiThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadHandler() {
    }

    public static boolean post(Runnable r) {
        // Returns false when the main queue does not take the runnable.
        return HANDLER.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
