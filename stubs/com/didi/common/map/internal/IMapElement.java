// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.internal;

/** Stand-in map renderer (host): anything drawn on the map (marker, line, polygon, circle, overlay). */
public interface IMapElement {
    String getId();

    void setVisible(boolean visible);

    boolean isVisible();

    void setZIndex(int zIndex);

    int getZIndex();

    /** The element's options as drawn (MarkerOptions, LineOptions…). */
    Object getOptions();

    void remove();
}
