// Stand-in for the number-privacy SDK's log: errors go to android.util.Log.
package com.didi.sdk.numsecurity.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "NumSecurity";

    private LogUtil() {
    }

    public static void E(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
