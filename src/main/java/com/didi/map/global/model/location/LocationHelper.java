package com.didi.map.global.model.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * The map pages' access to the location SDK.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /** The last fix of the location SDK, or null (no context or no fix yet). */
    public static DIDILocation getLastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context).getLastKnownLocation();
    }
}
