/*
 * Lazily inflated AR entrance icon with a tip bubble, driven by an AbsARToolkitPresenter. Tapping
 * the icon asks the presenter to open the AR page, and closing the tip tells the presenter and
 * hides the bubble. setVisibility publishes "event_ar_visibility_changed" carrying the view
 * height, 300 ms after it switches visibility. showTips plays three overlapping animations: the
 * bubble scales in, the text and close icon fade in, and the text springs in from the right. A
 * translationY set before inflation is stored and applied once the layout inflates.
 */
package com.didi.component.artoolkit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.artoolkit.AbsARToolkitPresenter;
import com.didi.component.artoolkit.IARToolkitView;
import com.didi.component.business.event.ARToolkitVisibilityEvent;
import com.didi.sdk.view.LazyInflateView;
import com.quavaro.R;

/**
 * AR入口和引导气泡通用View。
 */
public class ARToolkitView extends LazyInflateView implements IARToolkitView {

    /**
     * Total length of the bubble's scale-in; the fade-in uses the second half of it (400 ms delay,
     * 400 ms duration).
     */
    public static final int EXPAND_ANIMATION_DURATION_MILLS = 800;

    private TextView mTvTip;

    private ImageView mIvEntrance;

    private View mTipContainer;

    private View mRootView;

    private View mTipCloseView;

    private AbsARToolkitPresenter mPresenter;

    /**
     * Holds a translationY requested before inflation, since no root view exists yet; onInflate
     * applies it.
     */
    private int mTranslationY;

    public ARToolkitView(Context context) {
        super(context, null, R.layout.global_ar_toolkit_entrance);
    }

    @Override
    protected void onInflate(View inflatedView) {
        mRootView = inflatedView;
        mTipContainer = mRootView.findViewById(R.id.ll_global_ar_toolkit_tip_container);
        mIvEntrance = mRootView.findViewById(R.id.iv_global_ar_toolkit_entrance);
        mTvTip = mRootView.findViewById(R.id.tv_global_ar_toolkit_tip_msg);
        mTipCloseView = mRootView.findViewById(R.id.iv_global_ar_toolkit_close);
        mIvEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.showARPage();
                }
            }
        });
        mTipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.onARTipsClosed();
                }

                mTipContainer.setVisibility(View.GONE);
            }
        });
        // Replays any offset that setTranslationY saved while the view was not yet inflated.
        mRootView.setTranslationY(mTranslationY);
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public void setPresenter(AbsARToolkitPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setVisibility(final boolean isVisible) {
        // Hiding a view that was never inflated is skipped, so hiding alone never forces an
        // inflation.
        if (!isVisible && !isInflated) {
            return;
        }
        // inflate() runs before mRootView is read; mRootView is only assigned in onInflate.
        super.inflate();
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        // Repeating the current state returns here, so no duplicate visibility event is published.
        if (visibility == mRootView.getVisibility()) {
            return ;
        }
        mRootView.setVisibility(visibility);
        // The 300 ms delay gives the view time to be measured before its height is read. For
        // example, a measured height of 120 px at density 3 gives 120 − 6 = 114. A view measured
        // under 2 dp clamps to 0.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 控件测量高度减去2dp，不小于0
                int heightSub = (int) (getView().getMeasuredHeight() - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()));
                heightSub = heightSub < 0 ? 0 : heightSub;
                if (isVisible) {
                    mPresenter.doPublish("event_ar_visibility_changed",
                            new ARToolkitVisibilityEvent(heightSub, true));
                } else {
                    mPresenter.doPublish("event_ar_visibility_changed",
                            new ARToolkitVisibilityEvent(heightSub, false));
                }
            }
        }, 300);
    }

    @Override
    public boolean isVisibility() {
        // Returns false before inflation, because mRootView is still null then.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showTips(String tips) {
        // The bubble stays INVISIBLE rather than GONE, so it keeps its measured size; the
        // animations read getMeasuredWidth after the 300 ms delay.
        mTipContainer.setVisibility(View.INVISIBLE);
        mTvTip.setText(tips);
        mTipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                showScaleAnimation();
                showAlphaAnimation();
                showSpringAnimation();
            }
        }, 300);
    }

    private void showScaleAnimation() {
        ValueAnimator scaleAnimator = new ValueAnimator();
        scaleAnimator.setFloatValues(0, 1);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pivot on the right edge, so the bubble grows leftward from the side nearest the
                // entrance icon.
                mTipContainer.setPivotX(mTipContainer.getMeasuredWidth());
                mTipContainer.setVisibility(View.VISIBLE);
            }
        });
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleValue = (float) animation.getAnimatedValue();
                mTipContainer.setScaleX(scaleValue);
            }
        });
        scaleAnimator.setDuration(EXPAND_ANIMATION_DURATION_MILLS);
        scaleAnimator.start();
    }

    private void showAlphaAnimation() {
        // Text and close icon are hidden until the delayed fade actually starts, so they don't
        // flash at full alpha during the first 400 ms.
        mTvTip.setVisibility(View.INVISIBLE);
        mTipCloseView.setVisibility(View.INVISIBLE);
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTvTip.setVisibility(View.VISIBLE);
                mTipCloseView.setVisibility(View.VISIBLE);
                mTvTip.setAlpha(0);
                mTipCloseView.setAlpha(0);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mTvTip.setAlpha(alpha);
                mTipCloseView.setAlpha(alpha);
            }
        });
        // Starts halfway through the scale, so the content fades in only once the bubble is half
        // open.
        animator.setDuration(EXPAND_ANIMATION_DURATION_MILLS / 2);
        animator.setStartDelay(EXPAND_ANIMATION_DURATION_MILLS / 2);
        animator.start();
    }

    private void showSpringAnimation() {
        // Pushes the text two widths to the right before springing it back to 0. For example, 200
        // px wide text starts at 400 px.
        mTvTip.setTranslationX(mTvTip.getMeasuredWidth() * 2);
        final SpringAnimation springAnimation = new SpringAnimation(mTvTip, SpringAnimation.TRANSLATION_X, 0);
        // A damping ratio below 1 lets the text overshoot slightly. The low stiffness makes the
        // slide slow.
        springAnimation.getSpring().setDampingRatio(0.85f);
        springAnimation.getSpring().setStiffness(30);
        // The 400 ms delay matches the fade's start delay, so the text slides and fades in
        // together.
        mTvTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                springAnimation.start();
            }
        }, 400);
    }

    @Override
    public void setTranslationY(int translationY) {
        // Before inflation the value is only saved, and onInflate applies it.
        if (isInflated) {
            getView().setTranslationY(translationY);
        } else {
            this.mTranslationY = translationY;
        }
    }

}
