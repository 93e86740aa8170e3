// ActionBarSherlock's copy of NineOldAndroids: a value animator that hands on to the platform's
// android.animation.ValueAnimator and reports to listeners of its own types.
package com.actionbarsherlock.internal.nineoldandroids.animation;

import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class ValueAnimator extends Animator {
    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }

    private final android.animation.ValueAnimator platform = new android.animation.ValueAnimator();

    public void setRepeatCount(int count) { platform.setRepeatCount(count); }
    public void setIntValues(int... values) { platform.setIntValues(values); }
    public ValueAnimator setDuration(long duration) { platform.setDuration(duration); return this; }
    /**
     * Takes only this package's IntEvaluator and hands on its platform evaluator, while
     * NineOldAndroids accepts any TypeEvaluator.
     */
    public void setEvaluator(IntEvaluator evaluator) { platform.setEvaluator(evaluator.platform); }
    public void setInterpolator(Interpolator interpolator) { platform.setInterpolator(interpolator); }
    public float getAnimatedFraction() { return platform.getAnimatedFraction(); }
    public Object getAnimatedValue() { return platform.getAnimatedValue(); }

    public void addUpdateListener(final AnimatorUpdateListener listener) {
        platform.addUpdateListener(a -> listener.onAnimationUpdate(this));
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        platform.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(android.animation.Animator a) { listener.onAnimationStart(ValueAnimator.this); }
            @Override public void onAnimationEnd(android.animation.Animator a) { listener.onAnimationEnd(ValueAnimator.this); }
            @Override public void onAnimationCancel(android.animation.Animator a) { listener.onAnimationCancel(ValueAnimator.this); }
            @Override public void onAnimationRepeat(android.animation.Animator a) { listener.onAnimationRepeat(ValueAnimator.this); }
        });
    }

    @Override
    public void start() { platform.start(); }

    @Override
    public void cancel() { platform.cancel(); }
}
