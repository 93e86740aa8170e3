package com.didi.addressnew.util;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * View helpers of the address pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The display metrics of the view's resources. */
    public static DisplayMetrics getDisplayMetrics(View view) {
        return view.getResources().getDisplayMetrics();
    }
}
