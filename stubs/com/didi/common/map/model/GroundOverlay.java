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
