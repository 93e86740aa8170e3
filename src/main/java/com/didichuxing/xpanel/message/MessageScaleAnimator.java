/*
 * Scales the animated view uniformly on each animator frame, using the animated value for both
 * axes. When the common-switch flag is set and the held view is a ViewGroup, its first child is
 * scaled instead.
 */
package com.didichuxing.xpanel.message;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

class MessageScaleAnimator extends MessageAnimatorProxy {
    MessageScaleAnimator(View view) {
        super(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        View content = target == null ? null : target.get();
        if (null == content) {
            return;
        }
        if (content instanceof ViewGroup && XPanelMessageLayout.sIsCurrentCommonSwitch) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        // An empty group has no first child, so nothing is scaled.
        if (null == content) {
            return;
        }
        final float value = (Float) valueAnimator.getAnimatedValue();
        // For example, 0.5 draws the view at half its width and height, and 1 restores full size.
        ViewCompat.setScaleX(content, value);
        ViewCompat.setScaleY(content, value);
    }
}
