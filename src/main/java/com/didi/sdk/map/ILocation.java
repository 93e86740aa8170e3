package com.didi.sdk.map;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface ILocation {

    interface ILocationChangedListener {
        void onLocationChanged(DIDILocation location);
    }
}
