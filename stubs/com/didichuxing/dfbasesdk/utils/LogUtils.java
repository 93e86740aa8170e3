// Stand-in for the maker's base SDK log: hands on to android.util.Log.
package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logStackTrace(Throwable t) {
        Log.w("dfbasesdk", t);
    }
}
