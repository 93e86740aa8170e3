package com.didi.map.global.sctx.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo;

import java.util.List;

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

    /** The kind of bubble the recommendation is shown with (tag 6), as tracked. */
    public Integer getBubType() {
        return info == null ? null : info.field6;
    }

    /** The bubble text beside the recommended point (tag 7); plain text or rich-text JSON. */
    public String getBubMsgV2() {
        return info == null ? null : info.field7;
    }

    /** The bubble text beside the pick-up point once the passenger took the recommended one (tag 8). */
    public String getBubNewPPMsg() {
        return info == null ? null : info.field8;
    }

    /** Whether the second route is included in the first, as the route says (tracked). */
    public Integer getIncluded() {
        return info == null || info.route == null ? null : info.route.included;
    }

    /** Where the second route parts from the driver's route: its first point, or null. */
    public LatLng getSepLatLng() {
        if (info == null || info.route == null) {
            return null;
        }
        List<LatLng> points = ConvertUtil.getLatLngListFromDiffGeoPoints(info.route.routePoints);
        return points.isEmpty() ? null : points.get(0);
    }
}
