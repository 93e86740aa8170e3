package com.didi.map.google.util;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the route server's protocol, the navigation engine's points and map points.
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * A diff-encoded route: the base in 1e-5 degrees, then each next point as deltas (in hundredths
     * of that unit) from the one before. Null gives an empty list; with delta lists of different
     * lengths only the base point.
     */
    public static List<LatLng> getLatLngListFromDiffGeoPoints(DiffGeoPoints points) {
        List<LatLng> result = new ArrayList<>();
        if (points == null || points.base == null || points.base.lat == null || points.base.lng == null) {
            return result;
        }
        double lat = points.base.lat;
        double lng = points.base.lng;
        result.add(new LatLng(lat / 100000.0, lng / 100000.0));
        if (points.dlats.size() != points.dlngs.size()) {
            return result;
        }
        for (int i = 0; i < points.dlats.size(); i++) {
            lat += points.dlats.get(i) / 100.0;
            lng += points.dlngs.get(i) / 100.0;
            result.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        return result;
    }

    /** The driver's fix of an order route answer as the engine takes it, not yet matched. */
    public static RouteGuidanceGPSPoint tran2RouteGuidanceGPSPoint(DoublePoint point, int direction) {
        if (point == null) {
            return null;
        }
        RouteGuidanceGPSPoint gps = new RouteGuidanceGPSPoint();
        double lat = point.dlat != null ? point.dlat : point.lat;
        double lng = point.dlng != null ? point.dlng : point.lng;
        gps.point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
        gps.heading = direction;
        gps.accuracy = point.accuracy == null ? 0 : point.accuracy.floatValue();
        gps.velocity = point.speed == null ? 0 : point.speed;
        gps.timestamp = point.timestamp == null ? 0 : point.timestamp;
        gps.segmentIndex = -1;
        return gps;
    }

    public static LatLng convertFromGeoPoint(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }
}
