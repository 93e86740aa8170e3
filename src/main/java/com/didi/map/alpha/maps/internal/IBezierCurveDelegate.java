/*
 * Delegate for Bezier curves keyed by string id: add one from options plus a control, update by id
 * with a float, remove one, or clear all.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

public interface IBezierCurveDelegate {
    void update(String id, float f);

    void clearBezierCurves();

    void remove(String id);

    BezierCurve addBezierCurve(BezierCurveOption bezierCurveOption, BezierCurveControl bezierCurveControl);
}
