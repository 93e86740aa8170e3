// Stand-in for the DiDi map SDK (renderer host): the map's handle on its Bezier curves (update, remove by id).
package com.didi.map.alpha.maps.internal;

public class BezierCurveControl {
    private final IBezierCurveDelegate delegate;

    public BezierCurveControl(IBezierCurveDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove(String id) {
        if (delegate != null) {
            delegate.remove(id);
        }
    }
}
