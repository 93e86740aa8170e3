package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

/**
 * Curves are added with a control object and removed by string.
 */
public interface IBezierCurveDelegate {
    void update(String str, float f);

    void clearBezierCurves();

    void remove(String str);

    BezierCurve addBezierCurve(BezierCurveOption bezierCurveOption, BezierCurveControl bezierCurveControl);
}
