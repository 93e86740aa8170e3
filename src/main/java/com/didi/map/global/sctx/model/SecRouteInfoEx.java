package com.didi.map.global.sctx.model;

import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo;

/**
 * The second route the server recommends (to a better pick-up point), as the share-trip service
 * hands it to its callback; an empty one (no info) tells that the recommendation is gone.
 */
public class SecRouteInfoEx {
    private final SecRouteInfo info;

    public SecRouteInfoEx(SecRouteInfo info) {
        this.info = info;
    }

    public SecRouteInfo getInfo() {
        return info;
    }

    /** The recommended pick-up point, or null without info. */
    public PickupPoint getPickupPoint() {
        return info == null ? null : info.point;
    }
}
