/*
 * Even-odd ray casting over a vertex list taken as a closed ring, either in LatLng degrees or in
 * screen points. Fewer than three vertices never contain anything. A point exactly on an edge may
 * land on either side.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Point-in-polygon tests by ray casting (even-odd rule).
 */
public final class PolygonUtil {

    private PolygonUtil() {
    }

    /** Whether {@code point} lies inside the polygon {@code points}; the map is not needed for the test. */
    public static boolean contains(Map map, List<LatLng> points, LatLng point) {
        if (CollectionUtil.isEmpty(points) || point == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        int n = points.size();
        // j trails i by one, so the first pass tests the closing edge from the last vertex to the
        // first.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            // An edge counts when it straddles the point's longitude and crosses it at a higher
            // latitude. The straddle test also keeps the divisor from being zero.
            if ((a.longitude > point.longitude) != (b.longitude > point.longitude)
                    && point.latitude < (b.latitude - a.latitude) * (point.longitude - a.longitude)
                    / (b.longitude - a.longitude) + a.latitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static boolean contains(List<PointF> points, PointF point) {
        if (CollectionUtil.isEmpty(points) || point == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            PointF a = points.get(i);
            PointF b = points.get(j);
            // Same test in screen space, casting the ray toward larger x.
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
