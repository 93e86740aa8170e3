package com.didi.soda.customer.foundation.util;

import com.didi.common.map.model.LatLng;
import com.didi.soda.customer.app.GlobalContext;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * The user's location for the food-delivery pages, through the app's location manager.
 */
public final class LocationUtil {

    /** Told the one fix asked for, or that there is none. */
    public interface LocationCallback {
        void onLocationError();

        void onLocationSuccess(LatLng latLng);
    }

    private LocationUtil() {
    }

    /** Asks for one fix; the callback comes on the main thread. */
    public static void getCurrentLocationOnce(final LocationCallback callback) {
        DIDILocationManager.getInstance(GlobalContext.getContext()).requestLocationUpdateOnce(new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                callback.onLocationSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusUpdate(String prd, int status, String msg) {
            }

            @Override
            public void onLocationError(int errorCode, ErrInfo info) {
                callback.onLocationError();
            }
        }, "soda_address");
    }
}
