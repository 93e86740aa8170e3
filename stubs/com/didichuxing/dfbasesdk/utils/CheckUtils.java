// Stand-in for the maker's base SDK checks: a failed assertion is logged, not thrown.
package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

public final class CheckUtils {
    private CheckUtils() {
    }

    public static void checkAssert(boolean condition, String message) {
        if (!condition) {
            Log.e("dfbasesdk", "assertion failed: " + message);
        }
    }
}
