/*
 * Converts a drawable to a bitmap. It reuses a BitmapDrawable's own bitmap and otherwise draws
 * into a new ARGB_8888 bitmap.
 */
package com.didi.common.map.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns drawables into bitmaps for marker icons.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap Drawable2Bitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy, so changing or recycling it
            // affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the floor of 1 keeps createBitmap from
        // failing.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Leaves the drawable's bounds set to this size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
