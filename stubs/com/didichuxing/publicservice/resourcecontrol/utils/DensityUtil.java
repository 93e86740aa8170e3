// Stand-in for the maker's public-service SDK: pixel/dp conversion.
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
