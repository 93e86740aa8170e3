package com.didi.component.common.util;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * The user's location for the ride components, read from the app's location manager.
 */
public final class LocationController {
    private static final LocationController INSTANCE = new LocationController();

    private LocationController() {
    }

    public static LocationController getInstance() {
        return INSTANCE;
    }

    /** The last fix the location manager has, or null before the first one. */
    public DIDILocation getLastKnownLocation(Context context) {
        return DIDILocationManager.getInstance(context).getLastKnownLocation();
    }

    /** The latitude of the last fix; 0 before the first one. */
    public double getLat(Context context) {
        DIDILocation location = getLastKnownLocation(context);
        return location == null ? 0 : location.getLatitude();
    }

    public double getLng(Context context) {
        DIDILocation location = getLastKnownLocation(context);
        return location == null ? 0 : location.getLongitude();
    }

    /** The city the user is in, as the configuration has it. */
    public static int getCurrentLocationCityId() {
        return com.didi.sdk.misconfig.v2.ConfProxy.getInstance().getCityId();
    }
}
