/*
 * Glide bitmap transformation that crops an image to a circle and then strokes a white ring along
 * its edge. The ring width, 2dp, is fixed in pixels at construction from the context's density.
 * equals, hashCode and updateDiskCacheKey all combine the class id with that width. Glide's memory
 * and disk caches therefore treat transformations built at the same density as one, and keep
 * results from different densities apart.
 */
package com.didiglobal.oasis.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation for avatars: crops the image to a circle and rings it with a white 2dp
 * border.
 */
public class VasCircleTransformWithBorder extends BitmapTransformation {

    private static final String ID = "com.didiglobal.oasis.common.view.VasCircleTransformWithBorder";
    private final float mBorderWidth;

    public VasCircleTransformWithBorder(Context context) {
        // Converts 2dp to pixels: density 3 gives 6 px.
        mBorderWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Canvas canvas = new Canvas(circle);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(mBorderWidth);
        // A stroke is centred on its path, so drawing at the radius minus half the width keeps the
        // whole ring inside the bitmap: a 120 px crop with a 6 px border draws at radius 57 and
        // covers 54 to 60.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - mBorderWidth / 2f, border);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VasCircleTransformWithBorder
                && ((VasCircleTransformWithBorder) o).mBorderWidth == mBorderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(mBorderWidth);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID plus the width keeps the disk key in step with equals; CHARSET is the UTF-8 charset
        // that Glide's Key interface supplies.
        messageDigest.update((ID + mBorderWidth).getBytes(CHARSET));
    }
}
