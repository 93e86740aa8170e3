/*
 * Static helpers for converting dp to pixels and for a typed child-view lookup that accepts a null
 * parent.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.view.View;

/**
 * Size conversion and view lookup helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5, giving 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
        return parent == null ? null : (T) parent.findViewById(id);
    }
}
