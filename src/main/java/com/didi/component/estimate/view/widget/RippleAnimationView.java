/*
 * Draws a repeating ripple of two filled circles in the same color. Both circles sit at a fixed
 * horizontal offset and at half the measured height. Each circle has a sequential set that grows
 * its radius and then fades its alpha, and mFinalAnimator runs both sets together. Update
 * listeners write the radius and alpha fields and invalidate, and onDraw reads those fields,
 * drawing a circle only between its radius start and its fade end. When mFinalAnimator ends it
 * restarts itself while isRunning is true; startAnimation and stopAnimation toggle that flag and
 * the visibility. An optional external listener receives forwarded start, repeat, cancel, pause
 * and end events.
 */
package com.didi.component.estimate.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.component.business.util.UiUtils;

public class RippleAnimationView extends View {

    private int mWidth = 0;
    private int mHeight = 0;

    // 向外扩散的小圆
    private Paint mSmallCirclePaint;
    private int mSmallCircleX;
    private int mSmallCircleY;
    private int mSmallCircleMaxRadius;
    private int mSmallCircleMinRadius;
    private int mSmallCircleRadius;

    /**
     * Alpha values are fractions from 0 to 1, and onDraw scales them to 0 to 255.
     */
    private float mSmallCircleMinAlpha = 0.0f;
    private float mSmallCircleMaxAlpha = 0.10f;
    private float mSmallCircleAlpha;

    /**
     * Set by animator callbacks and read in onDraw, which skips the circle while false.
     */
    private volatile boolean isShowSmallCircle = false;

    // 向外扩散的大圆
    private Paint mBigCirclePaint;
    private int mBigCircleX;
    private int mBigCircleY;
    private int mBigCircleMaxRadius;
    private int mBigCircleMinRadius;
    private int mBigCircleRadius;

    private float mBigCircleMinAlpha = 0.f;
    private float mBigCircleMaxAlpha = 0.10F;
    private float mBigCircleAlpha;
    private volatile boolean isShowBigCircle = false;


    private int MAX_RADIUS;

    private boolean isRunning = false;

    /**
     * With a limit of Integer.MAX_VALUE, the loop is in practice ended by isRunning rather than by
     * the count. reset() sets the counter back to 0.
     */
    private static final int REPEAT_COUNT = Integer.MAX_VALUE;
    private int mCurrentRepeatCount = 0;


    private AnimatorListenerAdapter mAnimatorListener;

    private ValueAnimator mSmallCircleRadiusAnimator;
    private ValueAnimator mSmallCircleAlphaAnimator;
    private AnimatorSet mSmallCircleAnimator;

    private ValueAnimator mBigCircleRadiusAnimator;
    private ValueAnimator mBigCircleAlphaAnimator;
    private AnimatorSet mBigCircleAnimator;

    private AnimatorSet mFinalAnimator;

    public RippleAnimationView(Context context) {
        super(context);
        init();
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MAX_RADIUS = UiUtils.dip2px(getContext(), 30);

        mSmallCircleX = UiUtils.dip2px(getContext(), 36);
        mBigCircleX = UiUtils.dip2px(getContext(), 36);


        mSmallCirclePaint = new Paint();
        mSmallCirclePaint.setColor(Color.parseColor("#FF6F26"));
        mSmallCirclePaint.setStyle(Paint.Style.FILL);

        mSmallCircleMinRadius = UiUtils.dip2px(getContext(), 8);
        mSmallCircleMaxRadius = UiUtils.dip2px(getContext(), 20);

        // The radius grows from 8 to 20 dp-derived pixels over 1000 ms, after a 300 ms delay.
        // Because both circle sets start together, the small ripple trails the big one.
        mSmallCircleRadiusAnimator = ValueAnimator.ofInt(mSmallCircleMinRadius, mSmallCircleMaxRadius);
        mSmallCircleRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSmallCircleRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Showing the circle at full alpha when growth begins also undoes the hidden state left by
        // the previous cycle's fade.
        mSmallCircleRadiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isShowSmallCircle = true;
                mSmallCircleAlpha = mSmallCircleMaxAlpha;
            }
        });
        mSmallCircleRadiusAnimator.setDuration(1000);
        mSmallCircleRadiusAnimator.setStartDelay(300);
        // The fade runs after the growth, from 0.10 to 0 over 200 ms. Its end listener then hides
        // the circle so it is not drawn again at its last radius.
        mSmallCircleAlphaAnimator = ValueAnimator.ofFloat(mSmallCircleMaxAlpha, mSmallCircleMinAlpha);
        mSmallCircleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSmallCircleAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSmallCircleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowSmallCircle = false;
            }
        });
        mSmallCircleAlphaAnimator.setDuration(200);


        // big circle config
        mBigCirclePaint = new Paint();
        mBigCirclePaint.setColor(Color.parseColor("#FF6F26"));
        mBigCirclePaint.setStyle(Paint.Style.FILL);


        mBigCircleMinRadius = UiUtils.dip2px(getContext(), 8);
        mBigCircleMaxRadius = UiUtils.dip2px(getContext(), 30);

        mBigCircleRadiusAnimator = ValueAnimator.ofInt(mBigCircleMinRadius, mBigCircleMaxRadius);
        mBigCircleRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBigCircleRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mBigCircleRadiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isShowBigCircle = true;
                mBigCircleAlpha = mBigCircleMaxAlpha;
            }
        });
        mBigCircleRadiusAnimator.setDuration(1000);
        mBigCircleAlphaAnimator = ValueAnimator.ofFloat(mBigCircleMaxAlpha, mBigCircleMinAlpha);
        mBigCircleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBigCircleAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mBigCircleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowBigCircle = false;
            }
        });
        mBigCircleAlphaAnimator.setDuration(200);

        // Per cycle, the small set takes 300 + 1000 + 200 = 1500 ms and the big set 1000 + 200 =
        // 1200 ms. mFinalAnimator therefore ends after 1500 ms.
        mSmallCircleAnimator = new AnimatorSet();
        mSmallCircleAnimator.playSequentially(mSmallCircleRadiusAnimator, mSmallCircleAlphaAnimator);
        mBigCircleAnimator = new AnimatorSet();
        mBigCircleAnimator.playSequentially(mBigCircleRadiusAnimator, mBigCircleAlphaAnimator);

        mFinalAnimator = new AnimatorSet();
        mFinalAnimator.playTogether(mBigCircleAnimator, mSmallCircleAnimator);
        mFinalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The restart happens while isRunning is true, and the external listener then sees
                // a repeat. Otherwise the view hides itself and forwards the end.
                if (mCurrentRepeatCount < REPEAT_COUNT && isRunning) {
                    mFinalAnimator.start();
                    if (null != mAnimatorListener) {
                        mAnimatorListener.onAnimationRepeat(animation);
                    }
                } else {
                    setVisibility(GONE);
                    if (null != mAnimatorListener) {
                        mAnimatorListener.onAnimationEnd(animation);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Once the limit is reached, the run is stopped and ended instead of counted.
                // Every other start increments the counter.
                if (mCurrentRepeatCount >= REPEAT_COUNT) {
                    isRunning = false;
                    mFinalAnimator.end();
                } else {
                    mCurrentRepeatCount++;
                }

                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // Clearing isRunning means an end that follows a pause does not restart the loop.
                // onAnimationResume sets it again and forwards the event as onAnimationRepeat.
                isRunning = false;
                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationPause(animation);
                }
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                isRunning = true;
                if (null != mAnimatorListener) {
                    mAnimatorListener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * Resets only the counter; it does not stop or start the animation.
     */
    public void reset() {
        mCurrentRepeatCount = 0;
    }

    public void setAnimatorListener(AnimatorListenerAdapter animatorListener) {
        mAnimatorListener = animatorListener;
    }

    public boolean isAnimationRunning() {
        return isRunning;
    }

    /**
     * isRunning must be true before start so that the end listener loops instead of hiding the
     * view.
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        isRunning = true;
        mFinalAnimator.start();
    }

    /**
     * Clearing isRunning before end() makes the end listener take the stop branch rather than
     * restart the animation.
     */
    public void stopAnimation() {
        isRunning = false;
        mFinalAnimator.end();
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Both centres are recomputed on every measure to half the height; their x values stay
        // fixed from init.
        mSmallCircleY = mHeight / 2;
        mBigCircleY = mHeight / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBigCircle) {
            // The fraction is scaled and truncated, so 0.10 gives (int) 25.5 = 25. The big circle
            // is drawn first, which puts the small one on top.
            mBigCirclePaint.setAlpha((int) (255 * mBigCircleAlpha));
            canvas.drawCircle(mBigCircleX, mBigCircleY, mBigCircleRadius, mBigCirclePaint);
        }
        if (isShowSmallCircle) {
            mSmallCirclePaint.setAlpha((int) (255 * mSmallCircleAlpha));
            canvas.drawCircle(mSmallCircleX, mSmallCircleY, mSmallCircleRadius, mSmallCirclePaint);
        }
    }

}
