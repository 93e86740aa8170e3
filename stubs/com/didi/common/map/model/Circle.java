// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.Map;

/** Stand-in map renderer (host): a circle on the stand-in map. */
public class Circle extends MapElement {

    private final CircleOptions options;

    public Circle(Map map, String tag, CircleOptions options) {
        super(map, tag, "circle_");
        this.options = options == null ? new CircleOptions() : options;
        super.setVisible(this.options.isVisible());
        super.setZIndex(this.options.getZIndex());
    }

    @Override
    public CircleOptions getOptions() {
        return options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public void setCenter(LatLng center) {
        options.center(center);
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void setRadius(double radius) {
        options.radius(radius);
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void setFillColor(int color) {
        options.fillColor(color);
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
    }
}
