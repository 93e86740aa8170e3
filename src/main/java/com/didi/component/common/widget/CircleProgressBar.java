/*
 * Draws a track ring and, on top of it, a progress arc that starts at twelve o'clock and sweeps
 * clockwise by percent times 3.6 degrees. The arc is painted either in the solid begin colour or
 * with a sweep gradient that is rebuilt on each draw. setProgressWithAnimation drives setPercent
 * through an ObjectAnimator, so each frame of the animation clamps the value and redraws.
 */
package com.didi.component.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring drawn from the top, clockwise: the share {@code percent} (0 to 100) of the
 * circle in one colour, or in a sweep gradient between two colours when the gradient is on.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept between 0 and 100 by setPercent.
     */
    private float percent;
    private boolean gradient;
    /**
     * Both colours start grey until setGradientColor replaces them.
     */
    private int gradientBegin = Color.GRAY;
    private int gradientEnd = Color.GRAY;
    /** Degrees that the gradient's start is turned back from the ring's start. */
    private int gradientOffset;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, for example 6 px at density 2. Both rings share this width, and the oval
        // inset below depends on it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x1F000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Rounded ends on the arc only; the track is a full ring and has no ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(gradientBegin);
    }

    public void setGradientStatus(boolean gradient) {
        this.gradient = gradient;
        invalidate();
    }

    public void setGradientColor(int begin, int end, int offset) {
        gradientBegin = begin;
        gradientEnd = end;
        gradientOffset = offset;
        // The solid colour follows the begin colour, so turning the gradient off draws the arc in
        // that colour.
        progressPaint.setColor(begin);
        invalidate();
    }

    /** Sets the share shown at once, 0 to 100. */
    public void setPercent(float percent) {
        // Input out of range is clamped: -5 gives 0 and 150 gives 100.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    /** Moves the ring to {@code percent} over {@code duration} ms. */
    public void setProgressWithAnimation(float percent, int duration) {
        // The property name "percent" makes the animator call setPercent and getPercent by
        // reflection, so those methods must keep their names. The animation starts from the
        // current value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "percent", this.percent, percent);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke on each side, so the stroke, which is centred on
        // the oval, stays inside the padded bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, trackPaint);
        if (gradient) {
            SweepGradient shader = new SweepGradient(oval.centerX(), oval.centerY(), gradientBegin, gradientEnd);
            Matrix matrix = new Matrix();
            // A sweep gradient starts at three o'clock. Turning it by -90 moves its start to the
            // top, where the arc begins, and the offset turns it further back: offset 20 starts
            // the gradient 20 degrees before the top.
            matrix.setRotate(-90 - gradientOffset, oval.centerX(), oval.centerY());
            shader.setLocalMatrix(matrix);
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
        }
        // -90 is twelve o'clock; percent 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, progressPaint);
    }
}
