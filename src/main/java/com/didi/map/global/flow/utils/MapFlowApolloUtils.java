package com.didi.map.global.flow.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The map flow's remote switches and numbers (Apollo toggles), with their defaults.
 */
public final class MapFlowApolloUtils {

    private MapFlowApolloUtils() {
    }

    private static <T> T param(String toggle, String key, T defaultValue) {
        IToggle t = Apollo.getToggle(toggle);
        if (t == null || !t.allow()) {
            return defaultValue;
        }
        return t.getExperiment().getParam(key, defaultValue);
    }

    /** Whether the pick-up pin asks the in-house network location. */
    public static boolean isNeedDidiNLPLocation() {
        IToggle t = Apollo.getToggle("global_map_didi_nlp_location");
        return t != null && t.allow();
    }

    /** Milliseconds to wait for the in-house network location. */
    public static int getNLPLocRequestTimeOut() {
        return param("global_map_didi_nlp_location", "timeout", 3000);
    }

    /** How no-parking zones show: 0 not at all, 1 zone and bubble, 2 zone only. */
    public static int getNoParkingZoonScene() {
        return param("global_map_no_parking_zone", "scene", 0);
    }

    /** Milliseconds between share-trip requests while waiting for the driver. */
    public static int getPickupSctxIntervalMillis() {
        return param("global_map_pickup_sctx_interval", "interval", 5000);
    }

    /** Whether requests come faster once the driver is near the pick-up point. */
    public static boolean isQuickenOraRequestIntervalNearPickup() {
        IToggle t = Apollo.getToggle("global_map_ora_near_pickup");
        return t != null && t.allow();
    }

    /** Metres from the pick-up point under which requests come faster. */
    public static int getOraRequestDistanceNearPickup() {
        return param("global_map_ora_near_pickup", "distance", 500);
    }

    /** Milliseconds between requests near the pick-up point. */
    public static int getOraRequestIntervalNearPickup() {
        return param("global_map_ora_near_pickup", "interval", 3000);
    }
}
