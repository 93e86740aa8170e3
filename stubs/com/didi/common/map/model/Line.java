// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.Map;

import java.util.List;

/** Stand-in map renderer (host): a line on the stand-in map; its points and style are set and read back. */
public class Line extends MapElement {

    private final LineOptions options;

    public Line(Map map, String tag, LineOptions options) {
        super(map, tag, "line_");
        this.options = options == null ? new LineOptions() : options;
        super.setVisible(this.options.isVisible());
        super.setZIndex(this.options.getZIndex());
    }

    @Override
    public LineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.setPoints(points);
    }

    public void setColor(int color) {
        options.color(color);
    }

    public int getColor() {
        return options.getColor();
    }

    public void setWidth(double width) {
        options.width(width);
    }

    public double getWidth() {
        return options.getWidth();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        options.visible(visible);
    }

    @Override
    public void setZIndex(int zIndex) {
        super.setZIndex(zIndex);
        options.zIndex(zIndex);
    }
}
