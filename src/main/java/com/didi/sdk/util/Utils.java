package com.didi.sdk.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

/**
 * Small view helpers.
 */
public class Utils {

    private static final long FAST_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime;

    /**
     * True when this click follows the last one within half a second (the click is ignored). A
     * click timed before the last one (the clock started again) is a new click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
