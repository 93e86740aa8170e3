/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the shared tag and the
 * two-argument forms under the caller's tag. The three-argument e form also logs the throwable's
 * stack trace.
 */
package com.didi.component.common.util;

import android.util.Log;

/**
 * The ride components' log: one tag for all messages unless a tag is given.
 */
public final class GLog {

    private static final String TAG = "GlobalComponent";

    private GLog() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
