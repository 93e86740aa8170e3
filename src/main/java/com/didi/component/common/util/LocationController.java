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
}
