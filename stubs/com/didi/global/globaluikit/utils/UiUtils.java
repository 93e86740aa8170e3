// Stand-in for the maker's UI kit (LEGO): its size helpers (dp to pixels, status-bar height).
package com.didi.global.globaluikit.utils;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
