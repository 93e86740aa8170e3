// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in map renderer (host): how a filled polygon (fence) is drawn. */
public class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private int zIndex;
    private boolean visible = true;
    private int patternType;
    private int dashLengthPx;
    private int gapLengthPx;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions add(LatLng... pts) {
        for (LatLng p : pts) {
            points.add(p);
        }
        return this;
    }

    public PolygonOptions add(List<LatLng> pts) {
        points.addAll(pts);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> pts) {
        for (LatLng p : pts) {
            points.add(p);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    /** 0: solid outline; 1: dashed outline. */
    public void setPolygonPatternType(int type) {
        this.patternType = type;
    }

    public int getPolygonPatternType() {
        return patternType;
    }

    public void setDashLengthPx(int px) {
        this.dashLengthPx = px;
    }

    public void setGapLengthPx(int px) {
        this.gapLengthPx = px;
    }
}
