package com.didi.map.google.util;

import com.didi.common.map.model.LatLng;

import java.util.Locale;

/** Log texts of the share-trip display. */
public final class GoogleSyncTripLogUtil {

    private GoogleSyncTripLogUtil() {
    }

    /** "lat,lng" with six decimals, or "null". */
    public static String getLatLngLogInfo(LatLng latLng) {
        if (latLng == null) {
            return "null";
        }
        return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }

    /** The way points for a log line: each one's order id, type and point. */
    public static String getOdPointsLogInfo(java.util.List<com.didi.map.sdk.proto.driver_gl.OdPoint> odPoints) {
        if (odPoints == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (com.didi.map.sdk.proto.driver_gl.OdPoint p : odPoints) {
            if (p == null) {
                continue;
            }
            sb.append("{orderId=").append(p.orderId).append(", odType=").append(p.odType);
            if (p.point != null) {
                sb.append(", point=").append(p.point.lat).append(',').append(p.point.lng);
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }
}
