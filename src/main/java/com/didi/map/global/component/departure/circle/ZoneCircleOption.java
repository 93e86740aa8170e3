package com.didi.map.global.component.departure.circle;

import com.didi.common.map.model.LatLng;

/**
 * The zone the departure pin may be moved in: a circle around a point, its outline and fill, and
 * whether the pin may leave it.
 */
public class ZoneCircleOption {
    public final LatLng center;
    public final float radius;
    public int strokeWidth;
    public int strokeColor;
    public int fillColor;
    public boolean allowDragToOuter = true;

    public ZoneCircleOption(LatLng center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public ZoneCircleOption stroke(int width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        return this;
    }

    public ZoneCircleOption fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public ZoneCircleOption allowDragToOuter(boolean allow) {
        this.allowDragToOuter = allow;
        return this;
    }
}
