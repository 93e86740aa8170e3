/*
 * Sends map-flow tracking events through OmegaSDK. Each method builds a fresh attribute map from
 * its arguments under fixed keys and tracks it under a fixed event name. No state is kept between
 * calls except the public cache field, which no method here reads or writes.
 */
package com.didi.map.global.flow.utils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the map flow.
 */
public final class MapFlowOmegaUtil {

    /** Pick-up points of the area last shown, kept for the next event. */
    public static Object cache;

    private MapFlowOmegaUtil() {
    }

    /** The walking guide to the pick-up point: its state, route and straight distances. */
    public static void global_map_rider_guide(String orderId, String travelId, int state, int routeDistance, int distance,
                                              LatLng from, LatLng to, int type) {
        Map<String, Object> a = new HashMap<>();
        a.put("order_id", orderId);
        a.put("travel_id", travelId);
        a.put("state", state);
        a.put("route_distance", routeDistance);
        a.put("distance", distance);
        a.put("type", type);
        // A missing point leaves its key out rather than sending null. A point is sent as
        // "latitude,longitude" text, so 1.5 and 2.25 give "1.5,2.25".
        if (from != null) {
            a.put("from", from.latitude + "," + from.longitude);
        }
        if (to != null) {
            a.put("to", to.latitude + "," + to.longitude);
        }
        OmegaSDK.trackEvent("global_map_rider_guide", a);
    }

    /**
     * Tracked with no attributes.
     */
    public static void google_map_usage() {
        OmegaSDK.trackEvent("google_map_usage");
    }

    /**
     * included and bubType are typed Object and are put in as given, with no conversion.
     */
    public static void onSctxLineChoose(Object included, int isNewVersion, int inScreen, Object bubType, double distance) {
        Map<String, Object> a = new HashMap<>();
        a.put("included", included);
        a.put("new_version", isNewVersion);
        a.put("in_screen", inScreen);
        a.put("bub_type", bubType);
        a.put("distance", distance);
        OmegaSDK.trackEvent("map_sctx_line_choose", a);
    }

    public static void showRecommendPoint(Object included, int inScreen, Object bubType, double distance) {
        Map<String, Object> a = new HashMap<>();
        a.put("included", included);
        a.put("in_screen", inScreen);
        a.put("bub_type", bubType);
        a.put("distance", distance);
        OmegaSDK.trackEvent("map_recommend_point_sw", a);
    }

    /**
     * Only the bubble type is sent with this event.
     */
    public static void useRecommendPoint(Object bubType) {
        Map<String, Object> a = new HashMap<>();
        a.put("bub_type", bubType);
        OmegaSDK.trackEvent("map_recommend_point_use", a);
    }
}
