// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.Map;

/** Stand-in map renderer (host): a polygon on the stand-in map. */
public class Polygon extends MapElement {

    private final PolygonOptions options;

    public Polygon(Map map, String tag, PolygonOptions options) {
        super(map, tag, "polygon_");
        this.options = options == null ? new PolygonOptions() : options;
        super.setVisible(this.options.isVisible());
        super.setZIndex(this.options.getZIndex());
    }

    @Override
    public PolygonOptions getOptions() {
        return options;
    }

    /** The polygon's outline points, in drawing order. */
    public java.util.List<LatLng> getBounderPoints() {
        return options.getPoints();
    }
}
