/*
 * Converts a GpsLocation into a RouteGuidanceGPSPoint, copying accuracy, heading, velocity and
 * source, scaling coordinates to integer millionths, and returning null for a null input.
 */
package com.didi.map.sdk.sharetrack.google.inner;

import com.didi.common.map.model.GpsLocation;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

public class GGConverter {
    /**
     * 把GpsLocation转换成RouteGuidanceGPSPoint
     */
    public static RouteGuidanceGPSPoint convertFromDiDiLocation(GpsLocation loc) {
        if (loc == null)
            return null;
        RouteGuidanceGPSPoint point = new RouteGuidanceGPSPoint();
        point.accuracy = loc.accuracy;
        point.heading = loc.direction;
        point.matchedStatus = 1;
        GeoPoint gp = new GeoPoint();
        // The cast truncates toward zero, so latitude 39.9123456 becomes 39912345.
        gp.setLatitudeE6((int) (loc.latitude * 1e6));
        gp.setLongitudeE6((int) (loc.longitude * 1e6));
        point.point = gp;
        point.segmentIndex = -1;
        point.shapeOffSet = 0;
        // Integer division truncates, so a time of 1999 becomes 1.
        point.timestamp = loc.time / 1000L;
        point.velocity = loc.velocity;
        point.source = loc.source;
        return point;
    }

}
