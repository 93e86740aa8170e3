// Stand-in for the DiDi map SDK (renderer host): one Bezier curve on the map, with its id and options.
package com.didi.map.outer.model;

public class BezierCurve {
    private final String id;
    private final BezierCurveOption option;

    public BezierCurve(String id, BezierCurveOption option) {
        this.id = id;
        this.option = option;
    }

    public String getId() {
        return id;
    }

    public BezierCurveOption getOption() {
        return option;
    }
}
