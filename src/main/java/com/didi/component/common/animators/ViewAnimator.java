package com.didi.component.common.animators;

import android.animation.Animator;

/**
 * Animation helpers of the components.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    /** No-op listener, so callers override only the callbacks they need. */
    public static class DefaultAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
