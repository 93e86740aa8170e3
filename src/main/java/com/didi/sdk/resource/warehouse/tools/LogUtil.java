package com.didi.sdk.resource.warehouse.tools;

import android.util.Log;

/**
 * Log of the resource warehouse's online images (load, hit, failure), under the caller's tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
