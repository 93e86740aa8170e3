/*
 * Animates a view's layout height and/or width from the size it has when the animation starts to
 * target values. Each frame writes interpolated sizes into the view's LayoutParams, requests a new
 * layout and reports progress to an optional updater. A target of -1 leaves that dimension
 * untouched.
 */
package com.didiglobal.vamos.safetoolkit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Used for animations on layouts of widgets
 * Currently applies height and width
 */
public class ViewSizeAnimation extends Animation {

    private View mView;
    private int mInitialHeight;
    private int mInitialWidth;
    private int mTargetHeight;
    private int mTargetWidth;
    /**
     * Last interpolated time applied, used to skip frames that repeat the same value; it starts at
     * 0, so a first frame at time 0 is skipped as well.
     */
    private float mInterpolatedTime;
    private AnimationUpdater mAnimationUpdater;

    public interface AnimationUpdater{
        void onUpdate(int initH, int initW, int targetH, int targetW, float interpolatedTime);
    }

    public ViewSizeAnimation(View view, int height, int width) {
        mView = view;
        mTargetHeight = height;
        mTargetWidth = width;
    }

    /**
     * Only the width animates here, because a height target of -1 makes applyTransformation leave
     * the height alone.
     */
    public ViewSizeAnimation(View view, int width) {
        mView = view;
        mTargetHeight = -1;
        mTargetWidth = width;
    }

    public ViewSizeAnimation(View view) {
        mView = view;
        mTargetHeight = -1;
        mTargetWidth = -1;
    }

    public void setTargetWidth(int width) {
        mTargetWidth = width;
    }

    public void setTargetHeight(int height) {
        mTargetHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mInterpolatedTime == interpolatedTime)
            return;

        mInterpolatedTime = interpolatedTime;
        if (mTargetHeight != -1) {
            final ViewGroup.LayoutParams lp = mView.getLayoutParams();
            // Linear step from the start size toward the target, truncated to int; e.g. initial
            // 100, target 300, time 0.5 gives 100 + (int)(200 * 0.5) = 200.
            lp.height = (mInitialHeight + (int) ((mTargetHeight - mInitialHeight) * interpolatedTime));
        }

        if (mTargetWidth != -1) {
            final ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.width = (mInitialWidth + (int) ((mTargetWidth - mInitialWidth) * interpolatedTime));
        }

        mView.requestLayout();
        AnimationUpdater animationUpdater = mAnimationUpdater;
        if(animationUpdater != null) {
            animationUpdater.onUpdate(mInitialHeight, mInitialWidth, mTargetHeight, mTargetWidth, interpolatedTime);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        // The start size is the width and height the animation framework passes in when the
        // animation starts, so these must be set before any applyTransformation call.
        mInitialHeight = height;
        mInitialWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    public void setAnimationUpdater(AnimationUpdater animationUpdater) {
        mAnimationUpdater = animationUpdater;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
