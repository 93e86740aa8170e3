package com.didi.unifiedPay.util;

import android.content.Context;

/**
 * Screen measures for the pay pages.
 */
public final class UIUtils {
    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
