/*
 * TextView that paints a filled polygon behind its text in a color given at construction, widening
 * its measured size by a right margin.
 */
package com.didiglobal.oasis.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 在文字下方绘制一个填充的多边形背景的TextView
 */
public class VasVerifyTextView extends AppCompatTextView {

    private int rightMargin;
    private int paddingLeft;
    private Paint mPaint = new Paint();
    private int halfOfIconWidth;//图标宽度的一半

    public VasVerifyTextView(Context context, int color) {
        super(context);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // All three insets equal 4dp after conversion to pixels.
        rightMargin = OasUIUtil.dip2px(context, 4.0f);
        paddingLeft = OasUIUtil.dip2px(context, 4.0f);
        halfOfIconWidth = OasUIUtil.dip2px(context, 4.0f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Extra width past the text's own measure leaves room for the slanted lower-right edge.
        int width = getMeasuredWidth() + rightMargin;
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Path path = new Path();
        path.moveTo(paddingLeft + halfOfIconWidth,0);
        path.lineTo(paddingLeft + width, 0);
        // Integer math: a height of 20 gives a slant start at y = 12.
        path.lineTo(paddingLeft + width, height * 3/5);
        path.lineTo(width - rightMargin, height);
        path.lineTo(paddingLeft + halfOfIconWidth, height);
        // The fill style closes the path back to the start point, and drawing before super.onDraw
        // keeps the text on top.
        canvas.drawPath(path, mPaint);
        super.onDraw(canvas);
    }

}
