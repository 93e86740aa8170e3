/*
 * Maps the kit's three easing types to cubic Bézier path interpolators, then applies one of them,
 * a duration and an optional update listener to a caller's ValueAnimator. Each getValueAnimator
 * call builds a new interpolator.
 */
package com.didi.global.globaluikit.animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The UI kit's animation curves, and value animators set up with them.
 */
public final class GlobalUIKitAnimationFactory {
    private GlobalUIKitAnimationFactory() {
    }

    /** The kit's easing curves. */
    public enum InterpolatorType {
        EASY_IN,
        EASY_OUT,
        EASY_IN_OUT
    }

    public static final class GlobalUIKitInterpolatorFactory {
        private GlobalUIKitInterpolatorFactory() {
        }

        public static Interpolator getInterpolator(InterpolatorType type) {
            // The arguments are the curve's two control points (x1, y1, x2, y2) between (0,0) and
            // (1,1). EASY_OUT is also the default case. A null type throws NullPointerException at
            // the switch.
            switch (type) {
                case EASY_IN:
                    return PathInterpolatorCompat.create(0.4f, 0f, 1f, 1f);
                case EASY_IN_OUT:
                    return PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);
                case EASY_OUT:
                default:
                    return PathInterpolatorCompat.create(0f, 0f, 0.2f, 1f);
            }
        }
    }

    /** The animator with the curve, the duration in ms and the update listener set. */
    public static ValueAnimator getValueAnimator(ValueAnimator animator, InterpolatorType type, long duration,
                                                 ValueAnimator.AnimatorUpdateListener listener) {
        // The given animator is changed and returned, not copied. Listeners are added rather than
        // replaced, so repeated calls stack them.
        animator.setInterpolator(GlobalUIKitInterpolatorFactory.getInterpolator(type));
        animator.setDuration(duration);
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        return animator;
    }
}
