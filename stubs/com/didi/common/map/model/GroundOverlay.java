// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.Map;

/** Stand-in map renderer (host): a ground overlay on the stand-in map. */
public class GroundOverlay extends MapElement {

    private final GroundOverlayOptions options;

    public GroundOverlay(Map map, String tag, GroundOverlayOptions options) {
        super(map, tag, "overlay_");
        this.options = options == null ? new GroundOverlayOptions() : options;
    }

    @Override
    public GroundOverlayOptions getOptions() {
        return options;
    }
}
