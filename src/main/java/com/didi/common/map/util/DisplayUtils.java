/*
 * Reads pixel sizes from the context's display metrics, converts between dp and px, and measures a
 * view's wanted size.
 */
package com.didi.common.map.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen and view sizes in pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getWindowWidth(Context context) {
        // Returns the same value as the screen width; nothing is subtracted for a window.
        return getScreenWidth(context);
    }

    public static int getWindowHeight(Context context) {
        return getScreenHeight(context);
    }

    /** Measures the view unconstrained and answers {width, height}. */
    public static int[] getViewSize(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        // UNSPECIFIED lets the view report its wanted size with no parent limit. Measuring
        // overwrites the view's stored measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to nearest: 10 dp at density 2.625
        // is 26.25 + 0.5, giving 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
