/*
 * Posts runnables to a main-thread Handler, at once or after a delay, so callers on any thread run
 * work on the main thread; null runnables are ignored.
 */
package com.didi.global.lib.common.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static final Handler S_MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        S_MAIN_HANDLER.post(runnable);
    }

    public static void postRunnableDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        S_MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

}
