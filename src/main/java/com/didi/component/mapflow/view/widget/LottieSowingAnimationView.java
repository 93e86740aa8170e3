package com.didi.component.mapflow.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;

/**
 * The search ("sowing") animation of the waiting page: rings spread from the pick-up point on the
 * map while the order looks for a driver. The rings follow the point's place on the screen.
 */
public class LottieSowingAnimationView extends FrameLayout {

    private static final long CYCLE_MS = 2000;
    private static final int RINGS = 3;

    private final AbsMapFlowDelegatePresenter mPresenter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map mMap;
    private LatLng mCenter;
    private ValueAnimator mAnimator;
    private float mFraction;
    private boolean mSowing;
    private boolean mRingsShown = true;

    public LottieSowingAnimationView(AbsMapFlowDelegatePresenter presenter, Context context) {
        super(context);
        mPresenter = presenter;
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff1a73e8);
    }

    /** The map and the point the rings spread from. */
    public void bindMap(Map map, LatLng center) {
        mMap = map;
        mCenter = center;
    }

    public void start() {
        if (mSowing) {
            return;
        }
        mSowing = true;
        mRingsShown = true;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> {
            mFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /** Takes the rings off the screen; the animation is still on until stop(). */
    public void hideSowing() {
        mRingsShown = false;
        invalidate();
    }

    public void stop() {
        mSowing = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    public boolean isSowing() {
        return mSowing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSowing || !mRingsShown || mMap == null || mCenter == null || mMap.getProjection() == null) {
            return;
        }
        PointF at = mMap.getProjection().toScreenLocation(mCenter);
        if (at == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            float f = (mFraction + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (80 * (1f - f)));
            canvas.drawCircle(at.x, at.y, max * f, mPaint);
        }
    }
}
