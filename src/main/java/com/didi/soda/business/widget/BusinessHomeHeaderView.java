/*
 * Gives the header an IBusinessHeaderAnimator that shifts it by translationY between 0 (expanded)
 * and a negative limit that leaves COLLAPSED_HEIGHT_DP visible. Every offset change, direct or
 * animated, passes through setAnimatedY, which clamps, applies the translation and tells the
 * dependent-view callback so the list can follow.
 */
package com.didi.soda.business.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.app.nova.support.util.DisplayUtils;

/**
 * The shop page's header (shop picture, name and notices). It slides up as the menu is
 * scrolled, until only its collapsed bar shows.
 */
public class BusinessHomeHeaderView extends FrameLayout {

    private static final int COLLAPSED_HEIGHT_DP = 56;
    private static final int SHADOW_HEIGHT_DP = 4;

    private final HeaderAnimator mHeaderAnimator = new HeaderAnimator();

    public BusinessHomeHeaderView(Context context) {
        super(context);
    }

    public BusinessHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBusinessHeaderAnimator getHeaderAnimator() {
        return mHeaderAnimator;
    }

    private class HeaderAnimator implements IBusinessHeaderAnimator {
        private DependentViewChangedCallback mCallback;
        private float mAnimatedY;

        @Override
        public void setDependentViewChangedCallback(DependentViewChangedCallback callback) {
            mCallback = callback;
        }

        @Override
        public float getAnimatedY() {
            return mAnimatedY;
        }

        @Override
        public float getMaxAnimatedY() {
            // Collapsed height minus full height, capped at 0: at density 3, 56dp is 168px, so a
            // 600px header gives -432; a header shorter than the bar gives 0 and cannot move.
            return Math.min(0, DisplayUtils.dip2px(getContext(), COLLAPSED_HEIGHT_DP) - getHeight());
        }

        @Override
        public void setAnimatedY(float animatedY) {
            // Clamps into [max, 0]: -500 with a limit of -432 becomes -432, and any positive value
            // becomes 0.
            mAnimatedY = Math.max(getMaxAnimatedY(), Math.min(0, animatedY));
            setTranslationY(mAnimatedY);
            if (mCallback != null) {
                mCallback.onDependentViewChanged();
            }
        }

        @Override
        public float getAnimatedProgress() {
            float max = getMaxAnimatedY();
            // Offset over limit: -216 of -432 gives 0.5; a zero limit returns 0 instead of
            // dividing by zero.
            return max == 0 ? 0 : mAnimatedY / max;
        }

        @Override
        public void collapseHeader() {
            animateTo(getMaxAnimatedY());
        }

        @Override
        public void expandHeader() {
            animateTo(0);
        }

        @Override
        public int getShadowHeight() {
            return DisplayUtils.dip2px(getContext(), SHADOW_HEIGHT_DP);
        }

        private void animateTo(float target) {
            // Starts from the current offset, and each frame goes through setAnimatedY, so
            // clamping and the callback apply while animating.
            ValueAnimator animator = ValueAnimator.ofFloat(mAnimatedY, target);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> setAnimatedY((float) animation.getAnimatedValue()));
            animator.start();
        }
    }
}
