/*
 * Draws a filled triangle pointing down, from both top corners to the bottom centre, in one fixed
 * colour.
 */
package com.didi.component.jpdriverbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class JpnTriangleView extends View {

    private Paint mPaint;

    private Path mPath;

    public JpnTriangleView(Context context) {
        this(context, null);
    }

    public JpnTriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JpnTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The paint and path are made once and reused on every draw. The paint's default fill
        // style fills the shape.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#5B81B0"));
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        // The path is rebuilt on each draw from the current size. A 20 by 10 view gives the points
        // (0,0), (10,10) and (20,0); for an odd width, integer division moves the tip half a pixel
        // left.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth() / 2, getHeight());
        mPath.lineTo(getWidth(), 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
