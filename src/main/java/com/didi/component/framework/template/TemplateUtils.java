/*
 * Two static, stateless helpers for page transitions. One hands a bottom view to an
 * IGlobalXPanelAnimator to show or hide it, with the fixed length or with the animator's own. The
 * other fades a mask view with a ValueAnimator and switches its visibility at the animation's
 * edges. A null animator or mask makes the call do nothing.
 */
package com.didi.component.framework.template;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.didi.component.common.animator.IGlobalXPanelAnimator;
import com.didi.component.common.animators.ViewAnimator;

/**
 * Slides a page's bottom panel in or out and fades its mask.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    /**
     * With animation the panel moves over 550 ms; without, it uses the page animation length.
     */
    public static void toggleBottomInOut(IGlobalXPanelAnimator animator, boolean isShow, View bottomView,
                                         IGlobalXPanelAnimator.VisibilityChangedListener listener, boolean isShowWithAnimation) {
        // With no animator there is nothing to move, and the listener is never called either.
        if (animator == null) {
            return;
        }
        // initPrepare is called only before a show, never before a hide.
        if (isShow) {
            animator.initPrepare(bottomView);
        }
        if (isShowWithAnimation) {
            if (isShow) {
                animator.show(bottomView, 550, 0, listener);
            } else {
                animator.hide(bottomView, 550, 0, listener);
            }
        } else if (isShow) {
            animator.show(bottomView, 0, listener);
        } else {
            animator.hide(bottomView, 0, listener);
        }
    }

    /**
     * Fades the mask between alpha 0 and 1; it turns visible when a fade-in starts and gone when
     * a fade-out ends.
     */
    public static void toggleMask(final boolean visible, final View maskView, long duration) {
        if (maskView == null) {
            return;
        }
        // Each fade starts from a fixed end, not from the view's current alpha. A fade-out started
        // right after a half-done fade-in therefore jumps to alpha 1 first.
        ValueAnimator animator = visible ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maskView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new ViewAnimator.DefaultAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled fade-out still reaches onAnimationEnd, so the mask is set gone then
                // too.
                if (!visible) {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
