/*
 * Converts dp to pixels and reads the screen size, all from the display metrics of the context's
 * resources.
 */
package com.didi.component.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes in pixels for the ride components.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * density(context);
    }

    public static int dip2pxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
        // and 26.75 casts to 26.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static float density(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
