package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * A position of the car to animate to: the point, the route point index it follows (-1 off the
 * route) and the offset past that point (0 when it sits on the point), and whether it came from
 * a route match.
 */
public class AnimateNode {
    public LatLng latLng;
    public int index;
    public int offSet;
    public boolean matched;

    public AnimateNode(LatLng latLng, int index, int offSet, boolean matched) {
        this.latLng = latLng;
        this.index = index;
        this.offSet = offSet;
        this.matched = matched;
    }

    /** Whether the other node is the same place on the route (point, index and offset). */
    public boolean compare(AnimateNode other) {
        return other != null && index == other.index && offSet == other.offSet
                && (latLng == null ? other.latLng == null : latLng.equals(other.latLng));
    }
}
