package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.model.LatLng;

/**
 * Compares and measures map points.
 */
public class LatLngUtil {

    private static final double EARTH_RADIUS_M = 6371008.8;

    /** Points closer than this (in degrees, about 1 m) are the same. */
    private static final double SAME_EPSILON = 1e-5;

    public static boolean isSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON
                && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    /** Great-circle distance in metres; longitude first, as the callers pass them. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static double getLocDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return -1;
        }
        return getDistance(a.longitude, a.latitude, b.longitude, b.latitude);
    }

    /** A usable point: on the globe and not (0,0). */
    public static boolean locateCorrect(LatLng latLng) {
        return latLng != null && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180
                && (latLng.latitude != 0 || latLng.longitude != 0);
    }

    /** Metres between two points. */
    public static double getDistance(LatLng a, LatLng b) {
        return getLocDistance(a, b);
    }
}
