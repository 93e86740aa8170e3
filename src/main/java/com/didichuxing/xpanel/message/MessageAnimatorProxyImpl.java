/*
 * Moves the animated view vertically on each animator frame, offsetting it by its measured height
 * times the animated value. When the shared common-switch flag is set and the held view is a
 * ViewGroup, its first child moves instead.
 */
package com.didichuxing.xpanel.message;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

class MessageAnimatorProxyImpl extends MessageAnimatorProxy {
    MessageAnimatorProxyImpl(View view) {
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
        // getChildAt(0) returns null for an empty group, so the frame is skipped then.
        if (null == content) {
            return;
        }
        final float value = (Float) valueAnimator.getAnimatedValue();
        // For example, a height of 200 and a value of 0.5 give a translation of 100, while 0
        // restores the rest position.
        ViewCompat.setTranslationY(content, content.getMeasuredHeight() * value);
    }
}
