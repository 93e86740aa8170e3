// Stand-in for the maker's card-panel SDK (xpanel): screen and size helpers.
package com.didichuxing.xpanel.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
