package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

/**
 * TypeEvaluator for doing linear interpolation of angles. This function's evaluate method interpolates between two values along the
 * shorter way around the circle, wrapping across 0/360.
 */
public class AngleEvaluator implements TypeEvaluator<Number> {
    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    private AngleEvaluator() {}

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        float delta = endValue.floatValue() - start;
        // Going from 350 to 10 gives a delta of -340, which becomes +20, so the value passes
        // through 0.
        if (delta > 180) {
            delta = delta - 360;
        } else if (delta < -180) {
            delta = delta + 360;
        }
        // The result can be negative. For example, start 10 with delta -20 at fraction 1 gives
        // -10.
        return (start + delta * fraction) % 360;
    }
}
