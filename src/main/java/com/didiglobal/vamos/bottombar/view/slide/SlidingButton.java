/*
 * A horizontal slide-to-confirm bar, inflated from a layout, that holds a slider label and a fee
 * label. onTouchEvent arms the gesture when it sees a DOWN, and the gesture's events are then fed
 * through handleActivityEvent. That method records the start X, shifts the whole view by the
 * horizontal drag offset and reports progress to the listener. On release, the offset is compared
 * with a fraction of the parent's width: past it, the view animates off to the right and
 * completion is reported when the animation ends; short of it, the view slides or snaps back.
 * resetView clears the offset, the armed flag and the start X.
 */
package com.didiglobal.vamos.bottombar.view.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

public class SlidingButton extends LinearLayout implements ISlidingButton {

    private TextView mSliderTv;
    private TextView mFeeTv;
    /**
     * Set only by a DOWN seen in onTouchEvent and cleared only by resetView; while false,
     * handleActivityEvent drops every event.
     */
    private boolean onTouchFlag = false;
    /**
     * Raw X of the DOWN in this view's coordinates; every drag and release offset is measured from
     * it.
     */
    private float TOUCH_START = 0;

    /**
     * Fraction applied to the parent's width on release, but to this view's own width while
     * dragging.
     */
    private static final float SLIDER_TOHRESHOLD = 0.4f; // 比例值

    /**
     * Set through setListener; when true, a short release animates back to 0 instead of jumping
     * there.
     */
    private boolean mShowBackSlid; // 松开后是否执行回退

    public SlidingButton(Context context) {
        super(context);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.vamos_bottombar_sliding_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(HORIZONTAL);
        mSliderTv = findViewById(R.id.slider_text_view);
        mFeeTv = findViewById(R.id.fee_text_view);
        // The fee label starts GONE, so it takes no space until it is shown.
        setFeeTextVisible(false);
    }

    @Override
    public void setSliderText(String text) {
        mSliderTv.setText(text);
    }

    @Override
    public void setSliderTextSize(float size) {
        // The size is taken in pixels, not scaled sp.
        mSliderTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setSliderTextColor(int color) {
        mSliderTv.setTextColor(color);
    }

    public void setSliderVisibility(int visibility) {
        mSliderTv.setVisibility(visibility);
    }

    @Override
    public void setFeeText(String text) {
        mFeeTv.setText(text);
    }

    @Override
    public void setFeeTextSize(float size) {
        mFeeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setFeeTextColor(int color) {
        mFeeTv.setTextColor(color);
    }

    @Override
    public void setFeeTextVisible(boolean visible) {
        mFeeTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchFlag = true;
        }

        // Returning false leaves the rest of the gesture to other handlers; the view only notes
        // the DOWN here, and the later events come in through handleActivityEvent.
        return false;
    }

    private OnSlidListener mListener;

    public void setListener(OnSlidListener mListener) {
        // Defaults to snapping back on a short release.
        setListener(mListener, false);
    }

    public void setListener(OnSlidListener mListener, boolean showBack) {
        this.mListener = mListener;
        mShowBackSlid = showBack;
    }

    /**
     * Must receive every event of the gesture. Events are ignored until this view has seen a DOWN.
     * A cancel resets the view. Any other action than DOWN or UP is handled as a drag step.
     */
    public void handleActivityEvent(MotionEvent event) {
        if (!onTouchFlag) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The DOWN must pass onTouchEvent before it reaches here, or it is dropped and the
            // start stays 0.
            TOUCH_START = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with a parent 1000px wide, a release 450px right of the start passes the
            // 400px mark and completes; a release at 300px goes back.
            int direction = (int) (event.getX() - TOUCH_START);
            float sliderMoveWidth = ((View) getParent()).getWidth();
            if (direction > sliderMoveWidth * SLIDER_TOHRESHOLD) {
                animatorNext(event);
            }
            else{
                if(mShowBackSlid) animatorBack(event);
                else resetView();
                // Called on both return paths, so a listener must be set before the gesture.
                mListener.onTouchSlidHalfFil();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            resetView();
        } else {
            fling(event);
        }
    }

    public void fling(MotionEvent event) {
        // Leftward or zero offsets are ignored, so the view keeps its last rightward translation.
        int distance = (int) (event.getX() - TOUCH_START);
        if (distance > 0 ) {
            setTranslationX(distance);
            // Example: a view 800px wide has its threshold at 320px, so a 160px drag reports 0.5
            // and 400px reports 1.25.
            float progress = (float) distance / (getWidth() * SLIDER_TOHRESHOLD);
            mListener.onTouchUpdate(progress);
            // Fires on every drag step at or beyond the threshold, not once.
            if (distance >= (int) (getWidth() * SLIDER_TOHRESHOLD)) {
               mListener.onTouchThreshold();
            }
        }
    }

    private void animatorBack(MotionEvent event) {
        // The animation starts from the release offset, so there is no jump before moving.
        float startPointX = event.getX() - TOUCH_START;
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationX", new float[]{startPointX, 0f});
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { }
        });
        animatorY.start();
    }

    private void animatorNext(MotionEvent event) {
        float startPointX = event.getX() - TOUCH_START;
        // Ending at the parent's width plus this view's width puts the view fully to the right of
        // its start.
        float endPointX = ((View) getParent()).getWidth() + getWidth();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationX", new float[]{startPointX, endPointX});
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onTouchSlidFulfil();
                }
            }
        });
        animatorY.start();
    }

    /**
     * A completed or returned slide leaves onTouchFlag set until this is called.
     */
    public void resetView() {
        setTranslationX(0);
        onTouchFlag = false;
        TOUCH_START = 0;
    }

    interface OnSlidListener {

        /**
         *  sliding progress relative to the threshold
         * @param progress
         */
        void onTouchUpdate(float progress);

        /**
         *  reach the threshold
         */
        void onTouchThreshold();

        /**
         *  fling to end
         */
        void onTouchSlidFulfil();

        /**
         *  released before reaching the end
         */
        void onTouchSlidHalfFil();
    }
}
