package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The line from a tip's anchor mark up to its bubble: it grows up from its foot when attached,
 * and shrinks back down when ended.
 */
class TipsLineView extends View {
    private static final long ENTER_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Animator.AnimatorListener mEnterListener;
    private Animator.AnimatorListener mExitListener;

    TipsLineView(Context context) {
        super(context);
        mPaint.setColor(0xFFFC9153);
    }

    void setEnterAnimatorListener(Animator.AnimatorListener listener) {
        mEnterListener = listener;
    }

    void setExitAnimatorLiener(Animator.AnimatorListener listener) {
        mExitListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        grow(0f, 1f, ENTER_MS, mEnterListener);
    }

    /** Shrinks the line away in duration millis, then tells the exit listener. */
    void startEndAnim(long duration) {
        grow(getScaleY(), 0f, duration, mExitListener);
    }

    private void grow(float from, float to, long duration, Animator.AnimatorListener listener) {
        post(() -> {
            setPivotY(getHeight());
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", from, to);
            animator.setDuration(duration);
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        mPaint.setStrokeWidth(Math.max(1f, getWidth() / 3f));
        canvas.drawLine(cx, 0, cx, getHeight(), mPaint);
    }
}
