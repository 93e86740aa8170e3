/*
 * Returns a new cubic-bezier curve with control points (0.25, 0.1) and (0.25, 1), the standard CSS
 * ease shape.
 */
package com.didi.soda.customer.animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The business's standard easing curve.
 */
public final class CustomerInterpolator {
    private CustomerInterpolator() {
    }

    public static Interpolator newInstance() {
        return PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
    }
}
