/*
 * Draws a filled circle in the middle of the view whose radius pulses in an endless loop, tinted
 * by a carpool type. startAnimation sets the paint color, cancels any earlier animator and starts
 * a repeating one from 10dp to 27dp. Each frame halves the animated value into mRadius and asks
 * for a redraw, and onDraw reads mRadius. The stored animator is restarted when the view is
 * attached again if it is not already running, and cancelled when the view leaves the window.
 */
package com.didi.component.carpool.info.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.component.common.util.UIUtils;

/***
 * 供选择拼车车型根据拼车类型的不同展示不同颜色的图片
 */
public class CarpoolInfoItemHeadView extends View{

    private Context mContext;
    private Paint mOvalPaint = null;
    private float mRadius;
    private ValueAnimator mAnimator;

    public CarpoolInfoItemHeadView(Context context) {
        super(context);
        init(context, null);
    }

    public CarpoolInfoItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CarpoolInfoItemHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        mOvalPaint = new Paint();
        mOvalPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mRadius keeps its default of 0 until the first animation frame, so nothing shows before
        // startAnimation is called.
        canvas.drawCircle(getWidth()/2, getHeight()/2, mRadius, mOvalPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator created before the view left the window; the isStarted check keeps
        // one that is already running from starting over.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /***
     * 开始播放扩散动画，颜色随拼车类型变化
     * @param carpoolType 拼车类型
     */
    public void startAnimation(int carpoolType) {
        // Only types 0 to 3 change the color; any other value keeps the paint's previous color.
        switch (carpoolType) {
            case 0:
            case 1:
                mOvalPaint.setColor(Color.parseColor("#1a00ccaa"));
                break;

            case 2:
            case 3:
                mOvalPaint.setColor(Color.parseColor("#1aff8040"));
                break;
        }

        // The old animator is cancelled first so two update listeners never both write mRadius.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Both ends are converted from dp to pixels; at density 2 the value runs from 20px to
        // 54px, which gives a radius of 10px to 27px.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(UIUtils.dip2px(mContext, 10), UIUtils.dip2px(mContext, 27));
        mAnimator = valueAnimator;
        valueAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the pulse repeats until it is cancelled.
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue() / 2;
                // postInvalidate can be called from any thread, unlike invalidate.
                postInvalidate();
            }
        });

        valueAnimator.start();
    }
}
