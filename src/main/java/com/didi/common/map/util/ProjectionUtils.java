/*
 * Projects a coordinate to screen pixels and checks whether it lands inside a rectangle.
 */
package com.didi.common.map.util;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;

/**
 * Screen-space tests through the map's projection.
 */
public final class ProjectionUtils {

    private ProjectionUtils() {
    }

    public static boolean isLatLngInRect(Projection projection, Rect rect, LatLng latLng) {
        if (projection == null || rect == null || latLng == null) {
            return false;
        }
        PointF p = projection.toScreenLocation(latLng);
        // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
        // A null projection result counts as outside.
        return p != null && rect.contains((int) p.x, (int) p.y);
    }
}
