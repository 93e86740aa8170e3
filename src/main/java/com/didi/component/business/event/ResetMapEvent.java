package com.didi.component.business.event;

import com.didi.common.map.model.Padding;

/**
 * The ride map was reset to show its best view inside this padding ("event_map_reset_map");
 * views over the map line up with it.
 */
public class ResetMapEvent {

    public Padding padding;

    public ResetMapEvent(Padding padding) {
        this.padding = padding;
    }

    public Padding getPadding() {
        return padding;
    }
}
