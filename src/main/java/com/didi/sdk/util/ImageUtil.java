package com.didi.sdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Bitmap helpers of the shell. */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The drawable drawn into a bitmap of its own size (1x1 when it has none); null for null. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return com.didi.common.map.util.ImageUtil.drawableToBitmap(drawable);
    }
}
