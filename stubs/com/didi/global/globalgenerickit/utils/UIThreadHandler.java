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

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
