/*
 * Applies a rounded-corner crop in Glide's transformation pipeline. It centre-crops to the target
 * size, then paints the crop through a clamped shader as a rounded rectangle into a pooled ARGB
 * bitmap.
 */
package com.didi.sdk.sidebar.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to the centre of the view's size and rounds its corners by the given radius in
 * dp (a radius of half the size or more gives a circle, as the drawer's avatar uses).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.didi.sdk.sidebar.component.GlideRoundTransform";
    private final float radiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        // The radius is stored in pixels. For example, 8 dp at density 2.0 becomes 16.0 px.
        radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rectangle stay
        // transparent.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality, the hash and the disk key depend only on the pixel radius. So one dp value
        // gives different cache entries on screens of different density.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the ID followed by the radius as text, e.g.
        // "…GlideRoundTransform16.0".
        messageDigest.update((ID + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
