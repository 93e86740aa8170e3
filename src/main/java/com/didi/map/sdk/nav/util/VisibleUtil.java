package com.didi.map.sdk.nav.util;

/**
 * Zoom levels for what should be visible on the map.
 */
public final class VisibleUtil {
    /** Metres a point covers at the equator at zoom level 0 (256-point tiles). */
    private static final double METRES_PER_POINT_AT_ZOOM_0 = 156543.03392;

    private VisibleUtil() {
    }

    /**
     * The zoom level at which a point of the screen covers the given metres at that latitude.
     * Example: at the equator 2.39 m per point is zoom 16.
     */
    public static double getBestZoomByMetersPerPonit(double latitude, double metresPerPoint) {
        if (metresPerPoint <= 0) {
            return 0;
        }
        double atLatitude = METRES_PER_POINT_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude));
        return Math.log(atLatitude / metresPerPoint) / Math.log(2);
    }
}
