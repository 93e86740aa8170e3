/*
 * Tells whether the current thread is the one owning the main Looper.
 */
package com.didi.map.global.component.line.utils;

import android.os.Looper;

public class Utils {

    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper.getThread() == Thread.currentThread();
    }
}
