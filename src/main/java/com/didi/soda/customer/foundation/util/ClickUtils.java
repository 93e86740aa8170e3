package com.didi.soda.customer.foundation.util;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the previous one within half a second.
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClick != 0 && now - sLastClick < MIN_INTERVAL;
        if (!fast) {
            sLastClick = now;
        }
        return fast;
    }
}
