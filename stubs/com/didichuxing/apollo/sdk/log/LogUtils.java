// Stand-in for the maker's toggle SDK: its debug log, written to android.util.Log.
package com.didichuxing.apollo.sdk.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "apollo";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
