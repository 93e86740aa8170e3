// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in map renderer (host): how a line (route, walking dots…) is drawn. */
public class LineOptions {

    /** Line types: plain, dotted, textured… (the renderer draws them all as points). */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DOTTED = 2;

    private List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private double width = 1;
    private int zIndex;
    private boolean visible = true;
    private boolean clickable;
    private int lineEndType;
    private int type;
    private float spacing;

    public LineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public LineOptions add(LatLng... pts) {
        for (LatLng p : pts) {
            points.add(p);
        }
        return this;
    }

    public LineOptions add(List<LatLng> pts) {
        points.addAll(pts);
        return this;
    }

    public LineOptions setPoints(List<LatLng> pts) {
        points = pts == null ? new ArrayList<LatLng>() : new ArrayList<>(pts);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public LineOptions color(int color) {
        this.color = color;
        return this;
    }

    public LineOptions width(double width) {
        this.width = width;
        return this;
    }

    public LineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public LineOptions lineEndType(int lineEndType) {
        this.lineEndType = lineEndType;
        return this;
    }

    public LineOptions type(int type) {
        this.type = type;
        return this;
    }

    public LineOptions spacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public int getColor() {
        return color;
    }

    public double getWidth() {
        return width;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getzIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getLineEndType() {
        return lineEndType;
    }

    public int getType() {
        return type;
    }

    public float getSpacing() {
        return spacing;
    }
}
