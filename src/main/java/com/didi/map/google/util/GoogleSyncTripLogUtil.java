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
}
