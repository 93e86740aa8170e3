// Stand-in for the DiDi map SDK (renderer host): what a Bezier curve is drawn through (start, control, end point) and its colour and width.
package com.didi.map.outer.model;

public class BezierCurveOption {
    public LatLng start;
    public LatLng control;
    public LatLng end;
    public int color;
    public float width;
}
