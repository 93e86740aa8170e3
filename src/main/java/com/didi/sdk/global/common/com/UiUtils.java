package com.didi.sdk.global.common.com;

import android.content.Context;

/**
 * Size conversion of the global shell's views.
 */
public class UiUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
