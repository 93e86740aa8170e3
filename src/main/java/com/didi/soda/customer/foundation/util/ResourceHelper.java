/*
 * Reads colours, dimensions, strings and drawables by resource id from the shared application
 * context, so callers need no Context of their own; each method looks the context up when it is
 * called.
 */
package com.didi.soda.customer.foundation.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.didi.soda.customer.app.GlobalContext;

/**
 * Resources of the food-delivery business, read through the application context.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(GlobalContext.getContext(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // The dimension is converted to whole pixels for the current screen density.
        return GlobalContext.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static String getString(int resId) {
        return GlobalContext.getContext().getString(resId);
    }

    /**
     * The args fill the string's format specifiers, e.g. "%1$d items" with 3 gives "3 items".
     */
    public static String getString(int resId, Object... args) {
        return GlobalContext.getContext().getString(resId, args);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(GlobalContext.getContext(), resId);
    }
}
