package com.didi.oasis.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Log of the driver order flow: d/logv go to logcat, fi also to the file logger.
 */
public class LogUtil {

    private static final String TAG = "oasis_drv";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void fi(String msg) {
        Log.i(TAG, String.valueOf(msg));
        Logger logger = LoggerFactory.getLogger(TAG);
        logger.info("%s", msg);
    }
}
