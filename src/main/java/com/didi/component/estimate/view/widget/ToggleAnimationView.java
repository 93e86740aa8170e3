/*
 * Draws a looping tap hint: a hand bitmap slides left, two filled circles grow and fade at the
 * touch point, then the hand slides back right. init builds one ValueAnimator per moving value;
 * each writes a field and calls invalidate, and onDraw paints from those fields and from show
 * flags that the animator listeners toggle. mFinalAnimator runs hand-left, then both circles
 * together, then hand-right, and its end listener restarts it while isRunning is set.
 * startAnimation makes the view visible and starts the loop; stopAnimation hides it with GONE. An
 * optional outside listener is told of start, repeat, end, cancel, pause and resume.
 */
package com.didi.component.estimate.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.component.business.util.UiUtils;
import com.quavaro.R;

/**
 * Every constructor calls init, so all animators and bitmaps exist before the view can be measured
 * or drawn.
 */
public class ToggleAnimationView extends View {

    // 圆的最大半径，也是圆心的横坐标
    private int MAX_RADIUS;
    // 手的位置与圆心的差
    private int DIFF_HAND_CENTER_POINT;
    // view宽度
    private int mWidth = 0;
    // view高度
    private int mHeight = 0;

    // 手左移和右移的动画
    private ValueAnimator mHandFirstStageTranslationXAnimator;
    /**
     * The first-stage animator runs from max to min (leftward); this one runs from min back to
     * max.
     */
    private ValueAnimator mHandFourthStageTranslationXAnimator;

    // 手的移动范围
    private int mHandTranslationMaxX;
    /**
     * With the default hand bitmap position, the bitmap's top-left corner sits 8dp up and 8dp left
     * of the circle centre when the hand is at min.
     */
    private int mHandTranslationMinX;
    private int mHandTranslationY;
    /**
     * Current x of the hand bitmap, written by whichever hand animator is running and read by
     * onDraw.
     */
    private int mHandTranslationX;

    // 动画重复次数
    private static final int REPEAT_COUNT = Integer.MAX_VALUE;

    /**
     * Only one hand bitmap is drawn at a time; the listeners switch these flags at each hand
     * stage's start and end.
     */
    private boolean isShowHand = false;
    private boolean isShowHandWithCircle = false;

    private Bitmap mHandBitmap;
    private Bitmap mHandWithCircleBitmap;
    private Paint mHandPaint;
    private ValueAnimator mSmallCircleRadiusAnimator;
    private ValueAnimator mSmallCircleAlphaAnimator;

    // 最上层小圆圈的中心位置
    private int mSmallCircleX;
    private int mSmallCircleY;
    // 最小半径
    private int mSmallCircleMinRadius;
    // 最大半径
    private int mSmallCircleMaxRadius;
    // 画笔
    private Paint mSmallCirclePaint;
    // 当前半径
    private int mSmallCircleRadius;
    // 最小透明度
    private float mSmallCircleMinAlpha = 0.0f;
    // 最大透明度
    private float mSmallCircleMaxAlpha = 0.1f;
    // 当前透明度
    private float mSmallCircleAlpha;
    // 是否显示
    private volatile boolean isShowSmallCircle = false;

    private ValueAnimator mBigCircleRadiusAnimator;
    private ValueAnimator mBigCircleAlphaAnimator;

    // 大圆圈的中心位置
    private int mBigCircleX;
    private int mBigCircleY;
    // 最小半径
    private int mBigCircleMinRadius;
    // 最大半径
    private int mBigCircleMaxRadius;
    // 画笔
    private Paint mBigCirclePaint;
    // 当前半径
    private int mBigCircleRadius;
    // 最小透明度
    private float mBigCircleMinAlpha = 0.0f;
    // 最大透明度
    private float mBigCircleMaxAlpha = 0.1f;
    // 当前透明度
    private float mBigCircleAlpha;
    // 是否显示
    private volatile boolean isShowBigCircle = false;

    /**
     * Nesting: mFinalAnimator = [hand left, mCircleAnimator, hand right]. mCircleAnimator runs the
     * big and small sets together, and each set is a radius growth followed by an alpha fade.
     */
    private AnimatorSet mFinalAnimator;
    private AnimatorSet mSmallCircleAnimator;
    private AnimatorSet mBigCircleAnimator;
    private AnimatorSet mCircleAnimator;

    /**
     * Set by start/stop and by resume, cleared by stop and by pause; the end listener restarts the
     * loop only while it is true.
     */
    private boolean isRunning = false;
    private AnimatorListenerAdapter mAnimatorListener;
    /**
     * Counts starts of mFinalAnimator since construction or the last reset.
     */
    private int mCurrentRepeatCount = 0;

    public ToggleAnimationView(Context context) {
        super(context);
        init();
    }

    public ToggleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Equals the big circle's 30dp maximum radius, so with the centre at x = MAX_RADIUS the
        // largest circle just reaches the left edge.
        MAX_RADIUS = UiUtils.dip2px(getContext(), 30);

        DIFF_HAND_CENTER_POINT = UiUtils.dip2px(getContext(), 8);

        mBigCircleX = mSmallCircleX = MAX_RADIUS;

        mHandPaint = new Paint();
        mHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.estimate_ic_two_price_hand);
        mHandWithCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.estimate_ic_two_price_hand_with_circle);

        mHandTranslationMinX = MAX_RADIUS - DIFF_HAND_CENTER_POINT;
        // The hand travels 24dp; at density 2, MAX_RADIUS = 60px and the offset is 16px, giving
        // min 44px and max 92px.
        mHandTranslationMaxX = mHandTranslationMinX + UiUtils.dip2px(getContext(), 24);

        mHandFirstStageTranslationXAnimator = ValueAnimator.ofInt(mHandTranslationMaxX,
                mHandTranslationMinX);
        mHandFirstStageTranslationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mHandTranslationX = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mHandFirstStageTranslationXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowHand = true;
                isShowHandWithCircle = false;
            }

            // Switching to the hand-with-circle bitmap here keeps it on screen for the whole
            // circle stage, since no circle listener touches the hand flags.
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowHand = false;
                isShowHandWithCircle = true;
            }
        });
        mHandFirstStageTranslationXAnimator.setDuration(500);


        mHandFourthStageTranslationXAnimator = ValueAnimator.ofInt(mHandTranslationMinX,
                mHandTranslationMaxX);
        mHandFourthStageTranslationXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mHandTranslationX = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mHandFourthStageTranslationXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowHand = true;
                isShowHandWithCircle = false;
            }

            // Clearing both flags hides the hand until the next loop's first stage starts.
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowHand = false;
                isShowHandWithCircle = false;
            }
        });
        mHandFourthStageTranslationXAnimator.setDuration(500);

        mSmallCirclePaint = new Paint();
        // Only the colour matters here; onDraw overwrites the alpha on every frame.
        mSmallCirclePaint.setColor(Color.parseColor("#FF6F26"));
        mSmallCirclePaint.setStyle(Paint.Style.FILL);

        mSmallCircleMinRadius = UiUtils.dip2px(getContext(), 12);
        mSmallCircleMaxRadius = UiUtils.dip2px(getContext(), 20);

        // The small circle grows from 12dp to 20dp over 400 ms, but only after a 300 ms delay, so
        // it appears after the big circle has begun.
        mSmallCircleRadiusAnimator = ValueAnimator.ofInt(mSmallCircleMinRadius,
                mSmallCircleMaxRadius);
        mSmallCircleRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mSmallCircleRadius = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mSmallCircleRadiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                isShowSmallCircle = true;
                // Resetting alpha to the maximum is needed because the previous fade left it at 0,
                // and on the first run the field starts at 0 too, which would make the circle
                // invisible.
                mSmallCircleAlpha = mSmallCircleMaxAlpha;
            }
        });
        mSmallCircleRadiusAnimator.setDuration(400);
        mSmallCircleRadiusAnimator.setStartDelay(300);

        // Fades from 0.1 to 0 over 100 ms, then hides the circle so onDraw skips it.
        mSmallCircleAlphaAnimator = ValueAnimator.ofFloat(mSmallCircleMaxAlpha,
                mSmallCircleMinAlpha);
        mSmallCircleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mSmallCircleAlpha = (float) valueAnimator.getAnimatedValue();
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
        mSmallCircleAlphaAnimator.setDuration(100);

        mBigCirclePaint = new Paint();
        mBigCirclePaint.setColor(Color.parseColor("#FF6F26"));
        mBigCirclePaint.setStyle(Paint.Style.FILL);

        mBigCircleMinRadius = UiUtils.dip2px(getContext(), 12);
        mBigCircleMaxRadius = UiUtils.dip2px(getContext(), 30);

        // The big circle grows from 12dp to 30dp over 400 ms with no delay, then fades for 100 ms.
        // Its set lasts 500 ms, against 800 ms for the small set.
        mBigCircleRadiusAnimator = ValueAnimator.ofInt(mBigCircleMinRadius,
                mBigCircleMaxRadius);
        mBigCircleRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mBigCircleRadius = (int) valueAnimator.getAnimatedValue();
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
        mBigCircleRadiusAnimator.setDuration(400);

        mBigCircleAlphaAnimator = ValueAnimator.ofFloat(mBigCircleMaxAlpha,
                mBigCircleMinAlpha);
        mBigCircleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mBigCircleAlpha = (float) valueAnimator.getAnimatedValue();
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
        mBigCircleAlphaAnimator.setDuration(100);

        mSmallCircleAnimator = new AnimatorSet();
        mSmallCircleAnimator.playSequentially(mSmallCircleRadiusAnimator, mSmallCircleAlphaAnimator);

        mBigCircleAnimator = new AnimatorSet();
        mBigCircleAnimator.playSequentially(mBigCircleRadiusAnimator, mBigCircleAlphaAnimator);

        mCircleAnimator = new AnimatorSet();
        mCircleAnimator.playTogether(mBigCircleAnimator, mSmallCircleAnimator);

        mFinalAnimator = new AnimatorSet();
        // One loop lasts 500 + 800 + 500 = 1800 ms, because the circle stage waits for the longer
        // small-circle set.
        mFinalAnimator.playSequentially(mHandFirstStageTranslationXAnimator, mCircleAnimator, mHandFourthStageTranslationXAnimator);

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

                // REPEAT_COUNT is Integer.MAX_VALUE, so in practice the loop stops only when
                // isRunning is false. start is called again from inside the end callback, and the
                // outside listener hears this as a repeat.
                if (mCurrentRepeatCount < REPEAT_COUNT && isRunning) {
                    mFinalAnimator.start();
                    if (null != mAnimatorListener) {
                        mAnimatorListener.onAnimationRepeat(animation);
                    }
                } else {
                    // Reached when stopAnimation calls end() or when a pause has cleared
                    // isRunning; the view hides and the outside listener gets its single end
                    // event.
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

                // Once the limit is reached, the run is ended immediately. end() fires
                // onAnimationEnd with isRunning already false, so the else branch hides the view.
                if (mCurrentRepeatCount >= REPEAT_COUNT) {
                    isRunning = false;
                    mFinalAnimator.end();
                } else {
                    mCurrentRepeatCount++;
                    // Only the first start after a reset is forwarded as a start; later loops
                    // reach the outside listener as repeats from the end handler.
                    if (1 == mCurrentRepeatCount && null != mAnimatorListener) {
                        mAnimatorListener.onAnimationStart(animation);
                    }
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // Clearing isRunning means that if the set ends while paused, it will not restart.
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
                    // A resume is reported to the outside listener as a repeat, not as a resume.
                    mAnimatorListener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * Without this, the count carries over between start/stop cycles, and the outside listener's
     * start callback would fire only for the very first run.
     */
    public void reset() {
        mCurrentRepeatCount = 0;
    }

    public void setAnimatorListener(AnimatorListenerAdapter listener) {
        mAnimatorListener = listener;
    }

    public boolean isAnimationRunning() {
        return isRunning;
    }

    public int getCurrentRepeatCount() {
        return mCurrentRepeatCount;
    }

    public int getMaxRepeatCount() {
        return REPEAT_COUNT;
    }

    /**
     * isRunning must be true before start(), because the end listener reads it to decide whether
     * to restart.
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        isRunning = true;
        mFinalAnimator.start();
    }

    public void stopAnimation() {
        // Clearing isRunning before end() sends the end listener down its hide branch instead of
        // restarting the loop.
        isRunning = false;
        mFinalAnimator.end();
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mHandTranslationY = mHeight / 2 - DIFF_HAND_CENTER_POINT;
        mSmallCircleY = mHeight / 2;
        mBigCircleY = mHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBigCircle) {
            mBigCirclePaint.setAlpha((int) (255 * mBigCircleAlpha));
            canvas.drawCircle(mBigCircleX, mBigCircleY, mBigCircleRadius, mBigCirclePaint);
        }

        if (isShowSmallCircle) {
            mSmallCirclePaint.setAlpha((int) (255 * mSmallCircleAlpha));
            canvas.drawCircle(mSmallCircleX, mSmallCircleY, mSmallCircleRadius, mSmallCirclePaint);
        }

        if (isShowHand) {
            canvas.drawBitmap(mHandBitmap, mHandTranslationX, mHandTranslationY, mHandPaint);
        }

        if (isShowHandWithCircle) {
            canvas.drawBitmap(mHandWithCircleBitmap, mHandTranslationX, mHandTranslationY, mHandPaint);
        }
    }
}
