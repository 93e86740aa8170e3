// ActionBarSherlock's copy of NineOldAndroids: the int evaluator, handing on to the platform's.
package com.actionbarsherlock.internal.nineoldandroids.animation;

public class IntEvaluator {
    final android.animation.IntEvaluator platform = new android.animation.IntEvaluator();

    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return platform.evaluate(fraction, startValue, endValue);
    }
}
