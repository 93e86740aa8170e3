/*
 * Builds attribute maps for the share-trip display's OmegaSDK tracking events and sends each one
 * under its event name. The private trip helper fills the keys both events share. Each public
 * method then adds its own keys to that new map before sending it, so a key put later would
 * replace a shared key of the same name.
 */
package com.didi.map.google.util;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the share-trip display, named as they are sent.
 */
public final class GoogleSyncTripOmegaUtil {

    private GoogleSyncTripOmegaUtil() {
    }

    /**
     * Every call returns a new map, and booleans go out as 1 or 0: arrived true gives is_arrived
     * 1.
     */
    private static Map<String, Object> trip(String uid, String orderId, int tripState, boolean arrived, int bizType,
                                            String role, String pageRef) {
        Map<String, Object> a = new HashMap<>();
        a.put("uid", uid);
        a.put("order_id", orderId);
        a.put("trip_state", tripState);
        a.put("is_arrived", arrived ? 1 : 0);
        a.put("biz_type", bizType);
        a.put("role", role);
        a.put("page_ref", pageRef);
        return a;
    }

    /** The passenger's page got the driver's route. */
    public static void com_map_PassengerGetRoute_sw_global(String uid, String orderId, long routeId, int tripState,
                                                          boolean arrived, String countryId, String tripId,
                                                          boolean paused, int bizType, String role, String pageRef) {
        Map<String, Object> a = trip(uid, orderId, tripState, arrived, bizType, role, pageRef);
        a.put("route_id", routeId);
        a.put("country_id", countryId);
        a.put("trip_id", tripId);
        a.put("is_background", paused ? 1 : 0);
        OmegaSDK.trackEvent("com_map_PassengerGetRoute_sw_global", a);
    }

    /** The car jumped to a new route's start instead of driving there. */
    public static void map_pax_car_jump(String uid, String orderId, int tripState, boolean arrived, float distance,
                                        int routeShown, LatLng carPosition, long oldCarTimestamp, LatLng newRouteStart,
                                        Long newRouteTimestamp, int bizType, String role, String pageRef) {
        Map<String, Object> a = trip(uid, orderId, tripState, arrived, bizType, role, pageRef);
        a.put("distance", distance);
        a.put("route_shown", routeShown);
        // Each point goes out as one "lat,lng" string, or as an empty string when the point is
        // null, so the event is still sent.
        a.put("car_position", carPosition == null ? "" : carPosition.latitude + "," + carPosition.longitude);
        a.put("old_timestamp", oldCarTimestamp);
        a.put("new_route_start", newRouteStart == null ? "" : newRouteStart.latitude + "," + newRouteStart.longitude);
        // The boxed timestamp is put in as it is, so a null timestamp goes into the map as a null
        // value.
        a.put("new_timestamp", newRouteTimestamp);
        OmegaSDK.trackEvent("map_pax_car_jump", a);
    }
}
