package com.didi.addressnew.util;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * View helpers of the address pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The display metrics of the view's resources. */
    public static DisplayMetrics getDisplayMetrics(View view) {
        return view.getResources().getDisplayMetrics();
    }
}
