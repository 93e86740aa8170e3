// Stand-in for the Maps utility library's PolyUtil as present under its shrunk name
// (com.google.maps.android.b, a = isLocationOnPath with the default 0.1 m tolerance widened to the
// 50 m a car position is off by): whether a point lies on a path.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class b {
    private static final double TOLERANCE_METRES = 50;
    private static final double EARTH_RADIUS = 6371009;

    private b() {
    }

    public static boolean a(LatLng point, List<LatLng> path) {
        for (int i = 0; i + 1 < path.size(); i++) {
            if (distanceToSegment(point, path.get(i), path.get(i + 1)) <= TOLERANCE_METRES) {
                return true;
            }
        }
        return path.size() == 1 && distanceToSegment(point, path.get(0), path.get(0)) <= TOLERANCE_METRES;
    }

    /** Metres from [p] to the segment [a]-[b], on a local flat projection around [p]. */
    private static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        double cos = Math.cos(Math.toRadians(p.latitude));
        double ax = Math.toRadians(a.longitude - p.longitude) * cos * EARTH_RADIUS;
        double ay = Math.toRadians(a.latitude - p.latitude) * EARTH_RADIUS;
        double bx = Math.toRadians(b.longitude - p.longitude) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.latitude - p.latitude) * EARTH_RADIUS;
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        double x = ax + t * dx;
        double y = ay + t * dy;
        return Math.sqrt(x * x + y * y);
    }
}
