/*
 * Writes business log lines to Android's Log at four levels, each tag prefixed with "Soda-".
 */
package com.didi.soda.customer.foundation.log.util;

import android.util.Log;

/**
 * Log of the food-delivery business.
 */
public final class LogUtil {
    private static final String PREFIX = "Soda-";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
