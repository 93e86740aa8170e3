/*
 * Static wrappers reading strings, colors, drawables, dimensions and integers from the given
 * context's resources; color and drawable go through ContextCompat, which picks the right platform
 * call for the running API level.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads resources through one place, the string forms taking format arguments.
 */
public class ResourcesHelper {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * formatArgs fill the string's format specifiers, e.g. "%1$d min" with 5 gives "5 min".
     */
    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getResources().getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Unlike getDimension, the size is a whole number of pixels, and a nonzero dimension gives at
     * least 1 px.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }
}
