// Stand-in for the maker's generic UI kit (globalgenerickit): dp to pixel conversion.
package com.didi.global.globalgenerickit.utils;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
