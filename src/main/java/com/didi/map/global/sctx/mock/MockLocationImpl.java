package com.didi.map.global.sctx.mock;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * The mock driver's location source (debug): each given point becomes the current fix of the
 * location manager, stamped now, so that its listeners move along the mock route.
 */
public class MockLocationImpl {

    private final Context mContext;

    public MockLocationImpl(Context context) {
        mContext = context;
    }

    public void startMockLocationUpdates(double latitude, double longitude) {
        DIDILocation location = new DIDILocation(latitude, longitude);
        location.setTime(System.currentTimeMillis());
        location.setProvider("mock");
        DIDILocationManager.getInstance(mContext).setLocation(location);
    }
}
