// Stand-in for the maker's generic UI kit (globalgenerickit): runs work on the main thread.
package com.didi.global.globalgenerickit.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UIThreadHandler() {
    }

    public static boolean post(Runnable r) {
        return HANDLER.post(r);
    }

    /** Runs the work on the main thread after the delay. */
    public static boolean post(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }

}
