/*
 * Converts density-independent pixels to whole screen pixels, rounding to the nearest: 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.didi.map.setting.common.utils;

import android.content.Context;

/**
 * Size conversions for the settings views.
 */
public final class MapSettingViewUtils {

    private MapSettingViewUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
