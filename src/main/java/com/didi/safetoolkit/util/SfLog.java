/*
 * Writes debug and error logs under one fixed tag, putting the caller's tag in front of each
 * message.
 */
package com.didi.safetoolkit.util;

import android.util.Log;

/**
 * Log of the safety toolkit.
 */
public final class SfLog {
    private static final String TAG = "SafeToolkit";

    private SfLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
