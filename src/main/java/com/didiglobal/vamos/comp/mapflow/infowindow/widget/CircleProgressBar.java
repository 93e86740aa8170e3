/*
 * Draws a ring-shaped count-down by hand in onDraw, using colours, sizes and a progress value
 * given through the setters. Progress is clamped to 0–100 and turned into a sweep angle. The arc
 * still to go is drawn from the start angle, the rest of the circle in the gone colour, then a dot
 * where the two meet and the text centred on top. Only setText calls invalidate, so a caller that
 * changes progress or colours must also set text or invalidate to get a redraw.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A count-down ring: the part still to go (progress, 0 to 100) is drawn in the stroke colour from
 * the start angle, the part gone in the gone colour, over a filled disc, with a dot at the end.
 */
public class CircleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mFillColor;
    private int mDotColor;
    private int mGoneColor;
    private int mStrokeColor;
    private int mTextColor;
    private float mTextSize;
    private float mStrokeWidth = 2;
    private float mDotRadius = 2;
    /**
     * -90 starts the ring at 12 o'clock, because Canvas angles run clockwise from 3 o'clock.
     */
    private int mStartAngle = -90;
    /**
     * Starts full: 100 draws the whole ring in the stroke colour.
     */
    private float mProgress = 100;
    private String mText;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setDotColor(int color) {
        mDotColor = color;
    }

    public void setGoneColor(int color) {
        mGoneColor = color;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public void setDotRadius(float radius) {
        mDotRadius = radius;
    }

    public void setStartAngle(int angle) {
        mStartAngle = angle;
    }

    /** The part still to go, 0 to 100. */
    public void setProgress(float progress) {
        // Clamps the value: 130 becomes 100 and -5 becomes 0. It does not trigger a redraw.
        mProgress = Math.max(0, Math.min(100, progress));
    }

    /** The text in the middle of the ring (the time left). */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke plus the dot radius, so neither the stroke nor the dot that
        // sticks out past the arc is clipped at the view's edge. For example, stroke 2 and dot 2
        // give an inset of 3.
        float inset = mStrokeWidth / 2 + mDotRadius;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);
        canvas.drawOval(mRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        // Worked example: progress 25 gives a sweep of 90. The gone arc then starts at -90+90=0
        // and runs 270 degrees, and the stroke arc runs from -90 for 90 degrees.
        float sweep = 360f * mProgress / 100f;
        mPaint.setColor(mGoneColor);
        canvas.drawArc(mRect, mStartAngle + sweep, 360f - sweep, false, mPaint);
        mPaint.setColor(mStrokeColor);
        canvas.drawArc(mRect, mStartAngle, sweep, false, mPaint);
        // The dot sits at the end of the stroke arc, at angle start+sweep, placed on the oval's
        // edge from the cos and sin of half the width and half the height.
        double end = Math.toRadians(mStartAngle + sweep);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDotColor);
        canvas.drawCircle(mRect.centerX() + (float) (mRect.width() / 2 * Math.cos(end)),
                mRect.centerY() + (float) (mRect.height() / 2 * Math.sin(end)), mDotRadius, mPaint);
        if (mText != null) {
            mPaint.setColor(mTextColor);
            // A text size of 0 or less falls back to 20 px.
            mPaint.setTextSize(mTextSize > 0 ? mTextSize : 20);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline by half of ascent+descent centres the glyphs vertically; ascent
            // is negative, so this moves the baseline down.
            canvas.drawText(mText, mRect.centerX(), mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
