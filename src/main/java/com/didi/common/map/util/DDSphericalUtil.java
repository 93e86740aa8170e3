/*
 * Stateless spherical-earth formulas on LatLng, using a mean earth radius in metres. interpolate
 * builds on computeDistanceBetween for its central angle. Results pass through the LatLng
 * constructor, which wraps longitude and clamps latitude.
 */
package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

/**
 * Great-circle geometry on a spherical earth: distances in metres, headings in degrees
 * clockwise from north.
 */
public final class DDSphericalUtil {

    /**
     * Mean radius in metres; every distance scales linearly with it.
     */
    public static final double EARTH_RADIUS = 6371009.0d;

    private DDSphericalUtil() {
    }

    public static double computeDistanceBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // Haversine of the central angle; for example, (0, 0) to (0, 1) gives h ≈ 7.6e-5 and a
        // distance of about 111195 m.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping to 1 keeps asin defined when rounding pushes the root just above 1 for
        // near-antipodal points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0d, Math.sqrt(h)));
    }

    /** Heading from {@code from} to {@code to}, in [-180, 180). */
    public static double computeHeading(LatLng from, LatLng to) {
        double fromLat = Math.toRadians(from.latitude);
        double toLat = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.atan2(Math.sin(dLng) * Math.cos(toLat),
                Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLng));
        double deg = Math.toDegrees(heading);
        // atan2 yields (-180, 180]; this shift maps 180 to -180 and leaves other values unchanged,
        // so due east from (0, 0) to (0, 1) stays 90.
        return ((deg + 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
    }

    /** The point {@code distance} metres from {@code from} in direction {@code heading}. */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double d = distance / EARTH_RADIUS;
        double h = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosD = Math.cos(d);
        double sinD = Math.sin(d);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        // Destination-point formula, where d is the central angle in radians.
        double sinLat = cosD * sinFromLat + sinD * cosFromLat * Math.cos(h);
        double dLng = Math.atan2(sinD * cosFromLat * Math.sin(h), cosD - sinFromLat * sinLat);
        // Longitude may fall outside ±180 here; the LatLng constructor wraps it.
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    /** The point at {@code fraction} (0..1) of the way from {@code from} to {@code to}. */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double toLat = Math.toRadians(to.latitude);
        double toLng = Math.toRadians(to.longitude);
        double angle = computeDistanceBetween(from, to) / EARTH_RADIUS;
        double sinAngle = Math.sin(angle);
        // Nearly equal or antipodal points make the sine tiny, which would blow up the slerp
        // weights. Plain linear interpolation in degrees is used instead.
        if (sinAngle < 1E-6) {
            return new LatLng(from.latitude + fraction * (to.latitude - from.latitude),
                    from.longitude + fraction * (to.longitude - from.longitude));
        }
        double a = Math.sin((1 - fraction) * angle) / sinAngle;
        double b = Math.sin(fraction * angle) / sinAngle;
        // Slerp on unit vectors: weights a and b mix the two Cartesian points, and atan2 turns the
        // result back into latitude and longitude.
        double x = a * Math.cos(fromLat) * Math.cos(fromLng) + b * Math.cos(toLat) * Math.cos(toLng);
        double y = a * Math.cos(fromLat) * Math.sin(fromLng) + b * Math.cos(toLat) * Math.sin(toLng);
        double z = a * Math.sin(fromLat) + b * Math.sin(toLat);
        return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
    }
}
