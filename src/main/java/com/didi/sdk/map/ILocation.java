package com.didi.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface ILocation {

    interface ILocationChangedListener {
        void onLocationChanged(DIDILocation location);
    }

    /** Hears the location service's status (provider, status code, description). */
    interface ILocateStatusListener {
        void onStatusUpdate(String provider, int status, String desc);
    }
}
