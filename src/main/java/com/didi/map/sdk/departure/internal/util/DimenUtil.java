/*
 * Converts dp to pixels using the screen's density.
 */
package com.didi.map.sdk.departure.internal.util;

import android.content.Context;

/**
 * Unit helpers of the departure component.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // The result is rounded to nearest: 10 dp at density 2.75 gives 27.5, so 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
