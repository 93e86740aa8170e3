/*
 * Sends debug lines to logcat under one fixed tag, printing a null message as "null".
 */
package com.didi.travel.psnger.utils;

import android.util.Log;

/**
 * The order SDK's debug log.
 */
public final class LogUtil {

    static final String TAG = "TravelSDK";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
