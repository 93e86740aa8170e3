/*
 * Draws a filled triangle pointing down, with its base along the top edge and its apex at the
 * bottom center, in one fixed color. The path is rebuilt on every draw, so the shape follows the
 * view's current size.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class JpnTriangleView extends View {

    private Paint mPaint;
    private Path mPath;

    public JpnTriangleView(Context context) {
        this(context, null);
    }

    public JpnTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JpnTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#E1E7ED"));
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Reset before rebuilding, otherwise each draw would append another triangle to the path.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth() / 2, getHeight());
        mPath.lineTo(getWidth(), 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

    }
}
