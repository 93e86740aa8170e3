package com.didi.map.global.model.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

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

    /** Asks the location SDK for fixes at the given rate until unRegisterListener. */
    public static void registerListener(Context context, DIDILocationUpdateOption.IntervalMode interval,
                                        DIDILocationListener listener) {
        if (context == null || listener == null) {
            return;
        }
        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        DIDILocationUpdateOption option = manager.getDefaultLocationUpdateOption();
        option.setInterval(interval);
        manager.requestLocationUpdates(listener, option);
    }

    public static void unRegisterListener(Context context, DIDILocationListener listener) {
        if (context == null || listener == null) {
            return;
        }
        DIDILocationManager.getInstance(context).removeLocationUpdates(listener);
    }
}
