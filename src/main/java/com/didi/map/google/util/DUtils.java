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

    /**
     * The colour made of ratio parts of the first and (1 - ratio) parts of the second, channel by
     * channel (alpha too). Example: 0.1 of blue over grey is a grey with a tenth of the blue.
     */
    public static int crColorBlend(float ratio, int color1, int color2) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int a = Math.round(((color1 >>> 24) & 0xFF) * r + ((color2 >>> 24) & 0xFF) * (1 - r));
        int red = Math.round(((color1 >> 16) & 0xFF) * r + ((color2 >> 16) & 0xFF) * (1 - r));
        int green = Math.round(((color1 >> 8) & 0xFF) * r + ((color2 >> 8) & 0xFF) * (1 - r));
        int blue = Math.round((color1 & 0xFF) * r + (color2 & 0xFF) * (1 - r));
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }

    /** Whether a second route can be shown: a recommended point and a route of two points or more. */
    public static boolean checkSecRouteInfoValid(com.didi.map.sdk.proto.driver_gl.SecRouteInfo info) {
        return info != null && info.point != null && info.point.lat != null && info.point.lng != null
                && info.route != null && ConvertUtil.getLatLngListFromDiffGeoPoints(info.route.routePoints).size() > 1;
    }
}
