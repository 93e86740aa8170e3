package com.didi.component.business.util;

import java.util.Locale;

/**
 * Small helpers of the ride pages.
 */
public final class Utils {

    private Utils() {
    }

    /** Seconds as "mm:ss" (65 gives "01:05"); a negative count shows as "00:00". */
    public static String second2Min(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** The app has a screen in front (not in the background). */
    public static boolean isAppFront() {
        return com.didi.sdk.app.ActivityLifecycleManager.getInstance().isAppActive();
    }
}
