// Stand-in for the maker's base SDK: a Handler on the main thread.
package com.didichuxing.dfbasesdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIHandler {
    private static Handler handler;

    private UIHandler() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
