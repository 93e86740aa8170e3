/*
 * Glide transformation that gives an image a fixed aspect ratio, keeps its top rows and rounds its
 * corners. transform keeps the source width, derives the height from the configured width and
 * height, then fills a rounded rectangle with the source through a shader. getId, equals and
 * hashCode all depend on the same three values: width, height and radius. This lets Glide tell
 * different configurations apart.
 */
package com.didi.soda.customer.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ClipBottomTransformation extends BitmapTransformation {

    private int mWidth;
    private int mHeigth;
    private int mRadius;

    public ClipBottomTransformation(Context context, int width, int heigth, int radius) {
        super(context);
        this.mRadius = radius;
        this.mWidth = width;
        this.mHeigth = heigth;
    }

    private static final int VERSION = 1;
    private static final String ID = "com.didi.app.nova.skeleton.image.ClipBottomTransformation." + VERSION;

    @Override
    public String getId() {
        // The ID carries width, height and radius, so each configuration gets its own cache key,
        // e.g. ID + ".100.50.8".
        return ID + "." + mWidth + "." + mHeigth + "." + mRadius;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ClipBottomTransformation) {
            ClipBottomTransformation tran = (ClipBottomTransformation) o;
            if (tran.mRadius == mRadius && tran.mWidth == mWidth && tran.mHeigth == mHeigth) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal objects share radius, width and height, so their hashes match; e.g. radius 8,
        // width 100 and height 50 add 80000 + 100000 + 5000 to ID's hash.
        return ID.hashCode() + mRadius * 10000 + mWidth * 1000 + mHeigth * 100;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        final int WIDTH = source.getWidth();
        final int HEIGHT = source.getHeight();
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // The output height keeps the mWidth:mHeigth ratio at the source width with integer
        // division; e.g. width 300 with 100:50 gives 300*50/100 = 150. An mWidth of 0 throws
        // ArithmeticException.
        Bitmap recyclable = pool.get(WIDTH, WIDTH * mHeigth / mWidth, config);

        Bitmap result = null;
        if (recyclable == null) {
            result = Bitmap.createBitmap(WIDTH, WIDTH * mHeigth / mWidth, Bitmap.Config.ARGB_8888);
        } else {
            // The pooled bitmap already has the output size and stays mutable for the Canvas.
            result = recyclable;
        }

        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The CLAMP shader maps source pixels 1:1 from the top-left. Rows past the output height
        // are cut off, and if the output is taller than the source, its edge pixels repeat.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawBitmap(result, null, new Rect(0, 0, mWidth, mHeigth), paint);

        RectF rectF = new RectF(0, 0, WIDTH, WIDTH * mHeigth / mWidth);
        // Filling the rounded rectangle with the shader paints the source inside it, with corner
        // radius mRadius on both axes.
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        return result;

    }

}
