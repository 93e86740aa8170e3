/*
 * Converts dip to pixels by scaling with display density and rounding to nearest, e.g. 10 dip at
 * density 2.75 gives 28.
 */
package com.didi.sdk.util;

import android.content.Context;

/**
 * Unit conversion for views.
 */
public class GlobalViewUtils {

    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
