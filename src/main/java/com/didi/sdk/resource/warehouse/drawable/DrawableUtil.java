package com.didi.sdk.resource.warehouse.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds shape drawables in code.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A shape filled with the colours (a gradient along the orientation when there are several),
     * with the corner radii (one value for all corners, or eight) and an optional stroke.
     */
    public static GradientDrawable getLinearGradientDrawable(int shape, GradientDrawable.Orientation orientation,
                                                             int[] colors, float[] radii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (orientation != null) {
            drawable.setOrientation(orientation);
        }
        if (colors != null && colors.length == 1) {
            drawable.setColor(colors[0]);
        } else if (colors != null && colors.length > 1) {
            drawable.setColors(colors);
        }
        if (radii != null && radii.length == 8) {
            drawable.setCornerRadii(radii);
        } else if (radii != null && radii.length > 0) {
            drawable.setCornerRadius(radii[0]);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
