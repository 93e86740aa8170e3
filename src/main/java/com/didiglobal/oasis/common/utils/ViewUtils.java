package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.view.View;

/**
 * View helpers of the oasis widgets.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The view with the id in the parent's tree, null when the parent is null. */
    public static View findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }
}
