/*
 * Wraps a SlidingButton, a right-side image and a dot loading view in one frame and exposes them
 * through the slider interface. Text and fee setters forward to the sliding button.
 * setViewListener routes every touch on the frame to that button and turns its callbacks into
 * image scaling and calls to the caller's listener. A completed slide fires the listener once,
 * then disables the view for one second through isExecuting and a delayed re-enable.
 * startDotLoading and stopDotLoading swap the slider for the dots and back.
 */
package com.didiglobal.vamos.bottombar.view.slide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavaro.R;

public class SliderButton extends FrameLayout implements ISliderBottom {

    private SlidingButton mSlButton;

    private ImageView mRightImage;

    protected DotLoadingView mDotLoadingView;

    private boolean mSlideEnable = true;

    /**
     * These hold styled attribute values only while init applies them.
     */
    private String text;
    private int textColor;
    private float textSize;

    private String feeText;
    private int feeTextColor;
    private float feeTextSize;

    /**
     * True from a completed slide until the delayed re-enable one second later; both slide
     * callbacks check it to drop repeats.
     */
    private boolean isExecuting;

    public SliderButton(Context context) {
        super(context);
        init(null);
    }

    public SliderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SliderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SliderButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // Inflates the children into this frame, so the findViewById lookups below must come after
        // it.
        inflate(getContext(), R.layout.vamos_bottombar_slider_view, this);
        setLayoutParams(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));

        mSlButton = (SlidingButton) findViewById(R.id.sl_button);
        mRightImage = (ImageView) findViewById(R.id.right_image);
        mDotLoadingView = (DotLoadingView) findViewById(R.id.grab_order_loading);
        // attrs is null from the one-argument constructor, and the array then returns the defaults
        // given below. The numbers are positions in the styleable array, so reordering its
        // attributes changes what each read returns.
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.didi.passenger.R.styleable.BottombarSliderStyle);
        text = a.getString(4);
        textColor = a.getColor(5, Color.WHITE);
        // getDimension returns pixels, so the fallback size is 40 px.
        textSize = a.getDimension(6, 40);

        feeText = a.getString(0);
        feeTextColor = a.getColor(1, Color.WHITE);
        feeTextSize = a.getDimension(2, 40);
        // The array is recycled after the last read and before the values are applied.
        a.recycle();
        setSliderText(text);
        setSliderTextSize(textSize);
        setSliderTextColor(textColor);

        setFeeText(feeText);
        setFeeTextSize(feeTextSize);
        setFeeTextColor(feeTextColor);

        mSlButton.setGravity(Gravity.CENTER);
        setForegroundGravity(Gravity.CENTER);
    }

    /**
     * 按比例缩放右侧图片
     *
     * @param ratio
     */
    private void setRightWidth(final float ratio) {
        // Scales both axes around the view's pivot, which is the centre by default, so a ratio of
        // 0.5 shows the image at half size.
        mRightImage.setScaleX(ratio);
        mRightImage.setScaleY(ratio);
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setSliderText(String text) {
        mSlButton.setSliderText(text);
    }

    @Override
    public void setSliderTextSize(float size) {
        mSlButton.setSliderTextSize(size);
    }

    @Override
    public void setSliderTextColor(int color) {
        mSlButton.setSliderTextColor(color);
    }

    @Override
    public void setFeeText(String feeText) {
        mSlButton.setFeeText(feeText);
    }

    @Override
    public void setFeeTextSize(float size) {
        mSlButton.setFeeTextSize(size);
    }

    @Override
    public void setFeeTextColor(int color) {
        mSlButton.setFeeTextColor(color);
    }

    @Override
    public void setFeeTextVisible(boolean visible) {
        mSlButton.setFeeTextVisible(visible);
    }

    @Override
    public void setClickable(final boolean clickable) {
        // Sets enabled, not the clickable flag; a disabled frame does not call its
        // OnTouchListener, so the slider receives no touches until it is enabled again.
        mSlButton.setEnabled(clickable);
        setEnabled(clickable);
    }

    @Override
    public void setSlideBackgroundRes(int resId) {
        mSlButton.setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void setViewListener(final OnSlidingFulfilListener listener) {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, including the initial down, so the frame
                // keeps receiving the rest of the gesture; when sliding is disabled, the button is
                // reset on each event instead.
                if (mSlideEnable) {
                    mSlButton.handleActivityEvent(event);
                } else {
                    mSlButton.resetView();
                }
                return true;
            }
        });

        mSlButton.setListener(new SlidingButton.OnSlidListener() {

            @Override
            public void onTouchSlidFulfil() {
                // Only the first fulfil callback passes this check; it disables the view and
                // schedules a re-enable after 1000 ms before calling the caller's listener.
                if (listener != null && !isExecuting) {
                    isExecuting = true;
                    setClickable(false);
                    delayClickable();
                    listener.onTouchSlidFulfil();
                    // Stop the animation when the action is finished
                    mRightImage.clearAnimation();
                }
            }

            @Override
            public void onTouchUpdate(float slidRatio) {
                // Clamps overshoot: a ratio of 1.3 scales the image to 1.0, while 0.4 scales it to
                // 0.4; values below zero are not clamped.
                if (slidRatio > 1.0) {
                    slidRatio = 1.0f;
                }
                setRightWidth(slidRatio);
            }

            @Override
            public void onTouchThreshold() {
                setRightWidth(1.0f);
                mRightImage.clearAnimation();
            }

            @Override
            public void onTouchSlidHalfFil() {
                // Half-way callbacks are dropped while a completed slide is still in its
                // one-second lock.
                if (listener != null && !isExecuting) {
                    listener.onTouchSlidHalfFil();
                }
            }
        });
    }

    @Override
    public void startDotLoading() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mDotLoadingView.startLoading();
        // The dots take the slider's place until stopDotLoading restores it.
        mSlButton.setSliderVisibility(INVISIBLE);
    }

    @Override
    public void stopDotLoading() {
        mDotLoadingView.setVisibility(View.GONE);
        // stopLoading is skipped when no loading runs; in either case the slider is shown again
        // and reset.
        if (mDotLoadingView.isLoading()) {
            mDotLoadingView.stopLoading();
        }
        mSlButton.setSliderVisibility(VISIBLE);
        mSlButton.resetView();
    }

    /**
     * Reflects the dot view's flag, which stays set while the dot view is detached.
     */
    public boolean isLoading() {
        return mDotLoadingView.isLoading();
    }

    @Override
    public void setSlideEnable(boolean slideEnable) {
        mSlideEnable = slideEnable;
        // Disabling resets the button at once, and the touch listener then resets it again on each
        // later event.
        if (!mSlideEnable) {
            mSlButton.resetView();
        }
    }

    private void delayClickable() {
        // Each call creates a Handler on the current thread's looper; the re-enable also clears
        // isExecuting, so the view and the flag unlock together one second after the slide.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
                isExecuting = false;
            }
        }, 1000);
    }

}
