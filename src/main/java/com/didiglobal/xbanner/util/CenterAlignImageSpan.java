/*
 * Widens the span by the left margin in getSize, then draws the drawable shifted right by the same
 * margin and vertically centred on the font metrics around the baseline.
 */
package com.didiglobal.xbanner.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image inside a text line, centred on the line's height, with a margin on its left.
 */
public class CenterAlignImageSpan extends ImageSpan {

    private final int mMarginLeft;

    public CenterAlignImageSpan(Drawable drawable, int marginLeftPx) {
        super(drawable);
        mMarginLeft = marginLeftPx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + mMarginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of ascent and descent around baseline y, minus half the drawable's
        // height. For example, y 40, ascent -30 and descent 8 give (48+10)/2 = 29, so a drawable
        // 20 pixels high is drawn from 19.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x + mMarginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
