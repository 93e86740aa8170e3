/*
 * Coordinate checks with a tolerance of 1e-6 degrees, about 0.11 m of latitude.
 */
package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

/**
 * Checks on coordinates: a position is usable when it lies on the earth and is not (0, 0).
 */
public final class LatLngUtils {

    private static final double SAME_EPSILON = 1.0E-6d;

    private LatLngUtils() {
    }

    public static boolean locateCorrect(double lat, double lng) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return false;
        }
        // (0, 0), within the tolerance, counts as no fix.
        if (Math.abs(lat) < SAME_EPSILON && Math.abs(lng) < SAME_EPSILON) {
            return false;
        }
        // Both ends are inclusive, so longitude 180 passes here.
        return lat >= -90.0d && lat <= 90.0d && lng >= -180.0d && lng <= 180.0d;
    }

    public static boolean locateCorrect(LatLng latLng) {
        return latLng != null && locateCorrect(latLng.latitude, latLng.longitude);
    }

    public static boolean isSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            // Two nulls count as the same point; one null does not.
            return a == b;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }
}
