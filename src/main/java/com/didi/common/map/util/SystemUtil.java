package com.didi.common.map.util;

import android.content.Context;

/**
 * Screen unit helpers of the map views.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
