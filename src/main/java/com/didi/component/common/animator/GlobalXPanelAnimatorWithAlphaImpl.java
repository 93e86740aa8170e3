package com.didi.component.common.animator;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Like {@link GlobalXPanelAnimatorImpl}, without overshoot, and fading the panel out as it
 * slides down.
 */
public class GlobalXPanelAnimatorWithAlphaImpl extends GlobalXPanelAnimatorImpl {

    @Override
    protected TimeInterpolator interpolator() {
        return new AccelerateDecelerateInterpolator();
    }

    @Override
    protected float hiddenAlpha() {
        return 0f;
    }
}
