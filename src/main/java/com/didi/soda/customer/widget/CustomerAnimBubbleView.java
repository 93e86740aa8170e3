/*
 * Shows a text bubble in a FrameLayout that scales and fades in when it gets new content, and
 * scales and fades out on dismiss, calling a caller's listener at the end. The layout and an
 * optional shake are read from XML attributes at construction. When the bubble can shake, a
 * looping vertical bob starts with each show, stops with each dismiss, and pauses and resumes with
 * a bound ScopeContext's lifecycle. One running flag guards both show and dismiss, so only one of
 * them animates at a time. Detaching from the window ends the shake and removes the lifecycle
 * observer.
 */
package com.didi.soda.customer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.didi.app.nova.skeleton.ILive;
import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.util.CustomerSystemUtil;

/**
 * 带动画和文字的气泡
 */
public class CustomerAnimBubbleView extends FrameLayout {

    /**
     * Receives close and text taps; both click handlers skip the call when it is null.
     */
    private CommonBubbleListener mListener;
    private TextView mTextView;
    private TextView mCloseView;
    private @LayoutRes
    int mLayoutId;
    private boolean mShakeable;
    /**
     * Created only for shakeable bubbles, together with the shake animator; it maps scope pause
     * and resume to pausing and resuming the shake.
     */
    private IScopeLifecycle mIScopeLifecycle;
    private ScopeContext mScopeContext;
    /**
     * Set true when a show or dismiss animation starts and cleared in that animation's end
     * callback; while it is true, further show and dismiss requests return without animating.
     */
    private boolean mAnimRuning;
    /**
     * Null unless anim_bubble_shakeable is true, which makes every shake helper a no-op for plain
     * bubbles.
     */
    private ObjectAnimator mObjectShakeAnimator;

    public CustomerAnimBubbleView(Context context) {
        this(context, null);
    }

    public CustomerAnimBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflating because initView inflates the layout id that initAttr
     * picks.
     */
    public CustomerAnimBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    public void setCommonBubbleListener(@NonNull CommonBubbleListener listener) {
        mListener = listener;
    }

    /**
     * Empty or null content hides the bubble at once, with no animation.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            mTextView.setText("");
            setVisibility(View.GONE);
        } else {
            // The same text on a bubble that is not GONE is only set again, so repeated identical
            // calls do not replay the pop-in; an INVISIBLE bubble is made visible here without
            // animating.
            if (getVisibility() != View.GONE && content.equals(mTextView.getText())) {//防止外界频繁设置内容导致动画频繁播放
                mTextView.setText(content);//仅更新数据，气泡保留显示
                setVisibility(View.VISIBLE);
            } else {//内容改变或气泡原先不可见的情况，正常播放动画
                mTextView.setText(content);
                setVisibility(View.VISIBLE);
                playShowAnim();
            }
        }
    }

    public void resumeShakeAnim() {
        if (mObjectShakeAnimator != null && mObjectShakeAnimator.isPaused()) {
            mObjectShakeAnimator.resume();
        }
    }

    public void pauseShakeAnim() {
        if (mObjectShakeAnimator != null && mObjectShakeAnimator.isRunning()) {
            mObjectShakeAnimator.pause();
        }
    }

    /**
     * The context is stored in every case so unbind can later remove the observer; the observer is
     * registered only for shakeable bubbles.
     */
    public void bindScopeContextLife(ScopeContext scopeContext) {
        mScopeContext = scopeContext;
        if (!mShakeable || mIScopeLifecycle == null) {
            return;
        }
        mScopeContext.addObserver(mIScopeLifecycle);
    }

    /**
     * Ignored, and listenerAdapter is never called, if a show or dismiss animation is still
     * running, for example within 300 ms of a pop-in.
     */
    public void dismissAnim(AnimatorListenerAdapter listenerAdapter) {
        playGoneAnim(listenerAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the infinite shake here keeps it from running on a detached view.
        endShakeAnim();
        unbindScopeContextLife();
    }

    private void playShowAnim() {
        if (mAnimRuning) {
            return;
        }
        mAnimRuning = true;
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder, alphaHolder);
        // The pivot is half the screen width across and 40 dp down; for example, on a 1080 px wide
        // screen at density 3 the bubble grows from (540, 120) px in its own coordinates.
        setPivotX(DisplayUtils.getScreenWidth(getContext())/2);
        setPivotY(DisplayUtils.dip2px(getContext(),40));
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        // The listener is added right after start and still gets the end callback 300 ms later,
        // which clears the running flag.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimRuning = false;
            }
        });
        // The shake starts with the pop-in, but its 400 ms start delay lets the 300 ms pop-in
        // finish first.
        startShakeAnim();
    }

    private void playGoneAnim(final AnimatorListenerAdapter listenerAdapter) {
        if (mAnimRuning) {
            return;
        }
        mAnimRuning = true;
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, scaleXHolder, scaleYHolder);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the offset and the text so the next setContent sees a GONE bubble and
                // plays the show animation from rest.
                mAnimRuning = false;
                setVisibility(View.GONE);
                setTranslationY(0);
                mTextView.setText("");
                if (listenerAdapter != null) {
                    listenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        // end() jumps the shake to its final value, translationY 0, before the fade-out runs.
        endShakeAnim();
    }

    private void startShakeAnim() {
        if (mObjectShakeAnimator != null) {
            // Runs on every show of a shakeable bubble, just before the shake starts.
            CustomerSystemUtil.virate(getContext());
            mObjectShakeAnimator.start();
        }
    }

    private void endShakeAnim() {
        if (mObjectShakeAnimator != null) {
            mObjectShakeAnimator.end();
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomerAnimBubbleView);
        // When the attributes are absent, the bubble uses the customer_common_bubble layout and
        // does not shake.
        mLayoutId = ta.getResourceId(R.styleable.CustomerAnimBubbleView_anim_bubble_layout, R.layout.customer_common_bubble);
        mShakeable = ta.getBoolean(R.styleable.CustomerAnimBubbleView_anim_bubble_shakeable, false);
        if (mShakeable) {
            initShakeAnim();
        }
        // The TypedArray must be recycled once its values are read.
        ta.recycle();
    }

    private void initShakeAnim() {
        // One cycle moves the view up 5 dp and back to rest, for example 0 to -15 px to 0 at
        // density 3.
        PropertyValuesHolder animationHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -DisplayUtils.dip2px(getContext(), 5), 0);
        mObjectShakeAnimator = ObjectAnimator.ofPropertyValuesHolder(this, animationHolder);
        mObjectShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        Path path = new Path();
        // The path is a time-to-progress curve from (0,0) to (1,1); PathInterpolatorCompat needs
        // it to start and end at those points.
        path.quadTo(0.19f, 0.5f, 0.33f, 0.5f);
        path.cubicTo(0.5f, 0.55f, 0.5f, 1f, 1f, 1f);
        mObjectShakeAnimator.setInterpolator(PathInterpolatorCompat.create(path));
        // Each 900 ms cycle restarts from 0 forever; the 400 ms delay applies only before the
        // first cycle.
        mObjectShakeAnimator.setDuration(900);
        mObjectShakeAnimator.setStartDelay(400);
        mIScopeLifecycle = new IScopeLifecycle() {
            @Override
            public void onResume(ILive iLive) {
                resumeShakeAnim();
            }

            @Override
            public void onPause(ILive iLive) {
                pauseShakeAnim();
            }

            @Override
            public void onCreate(ILive iLive) {

            }

            @Override
            public void onStart(ILive iLive) {

            }

            @Override
            public void onStop(ILive iLive) {

            }

            @Override
            public void onDestroy(ILive iLive) {

            }
        };
    }

    private void unbindScopeContextLife() {
        // Uses the same guards as bindScopeContextLife, and also returns if bind was never called.
        if (!mShakeable || mIScopeLifecycle == null || mScopeContext == null) {
            return;
        }
        mScopeContext.removeObserver(mIScopeLifecycle);
    }

    private void initView(Context context) {
        // Inflated with a null root and then added, so the layout's root becomes this
        // FrameLayout's child.
        View view = inflate(context, mLayoutId, null);
        addView(view);
        // The chosen layout must contain views tagged bubble_content and bubble_close; a missing
        // tag leaves a null view, and the setOnClickListener call below throws.
        mTextView = view.findViewWithTag("bubble_content");
        mCloseView = view.findViewWithTag("bubble_close");
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBubbleCloseClick();
                    // The bubble hides instantly, without the dismiss animation, and only when a
                    // listener is set.
                    setVisibility(View.GONE);
                }
            }
        });
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBubbleClick();
                }
            }
        });
    }
}
