// Stand-in for the maker's LEGO UI kit (globaluikit): sizes of its views.
package com.didi.global.globaluikit.utils;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
