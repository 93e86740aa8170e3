package com.didi.travel.v2.util;

import android.util.Log;

/**
 * Log lines of the new trip flow, under its tags.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
