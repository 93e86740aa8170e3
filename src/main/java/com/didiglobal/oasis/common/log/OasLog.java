/*
 * Wraps android.util.Log behind one static switch that starts off, so d, i, w and e write nothing
 * until setOutput(true); the overloads without a tag use "oasis". fi and fe send the message to
 * logcat under that switch, then always to the file logger named "oasis".
 */
package com.didiglobal.oasis.common.log;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Log of the oasis common layer. d/i/w/e reach logcat once {@link #setOutput} is on; fi/fe also
 * write to the file logger whatever the setting.
 */
public class OasLog {

    private static final String TAG = "oasis";

    private static boolean sOutput;

    public static void setOutput(boolean flag) {
        sOutput = flag;
    }

    public static void d(String msg) {
        if (sOutput) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sOutput) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sOutput) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sOutput) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sOutput) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sOutput) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sOutput) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (sOutput) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void fi(String msg) {
        i(msg);
        Logger logger = LoggerFactory.getLogger(TAG);
        // The message goes in as the argument of a "%s" pattern rather than as the pattern itself.
        logger.info("%s", msg);
    }

    public static void fe(String msg) {
        e(msg);
        Logger logger = LoggerFactory.getLogger(TAG);
        logger.error("%s", msg);
    }
}
