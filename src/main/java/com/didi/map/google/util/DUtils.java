package com.didi.map.google.util;

import android.content.Context;

import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/** Helpers of the share-trip display. */
public final class DUtils {

    private DUtils() {
    }

    /** The passenger's last known position as the route server takes it, or null without one. */
    public static DoublePoint getLocation(Context context) {
        DIDILocation location = context == null ? null : LocationHelper.getLastKnownLocation(context);
        if (location == null) {
            return null;
        }
        return new DoublePoint.Builder()
                .lat((float) location.getLatitude()).lng((float) location.getLongitude())
                .dlat(location.getLatitude()).dlng(location.getLongitude())
                .accuracy((double) location.getAccuracy())
                .timestamp(location.getTime())
                .build();
    }
}
