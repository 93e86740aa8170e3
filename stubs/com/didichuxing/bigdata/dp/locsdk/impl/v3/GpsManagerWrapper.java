// The location SDK's GPS source of the v3 global strategy (written from it): listens to the GPS
// manager while listeners are registered and hands its fixes, as DIDILocation, to them.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class GpsManagerWrapper {
    private static final GpsManagerWrapper INSTANCE = new GpsManagerWrapper();

    private final Set<LocationUpdateInternalListener> mListeners = new CopyOnWriteArraySet<>();
    private final GpsManager.GPSListener mGpsListener = new GpsManager.GPSListener() {
        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            DIDILocation fix = DIDILocation.loadFromSystemLoc(location, ETraceSource.gps, Utils.getCoordinateType());
            for (LocationUpdateInternalListener listener : mListeners) {
                listener.onLocationUpdate(fix, 0L);
            }
        }
    };

    static GpsManagerWrapper getInstance() {
        return INSTANCE;
    }

    private static com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager gps() {
        return com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance();
    }

    void init(Context context) {
        GpsManager.getInstance().init(context);
        GpsManager.getInstance().requestListenGps(mGpsListener);
    }

    void requestLocationUpdates(LocationUpdateInternalListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    void removeLocationUpdates(LocationUpdateInternalListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
        if (mListeners.isEmpty()) {
            GpsManager.getInstance().removeListenGps(mGpsListener);
        }
    }

    /** The current GPS fix while it is valid, else null. */
    DIDILocation getGpsLocation() {
        return gps().isGpsLocationValid()
                ? DIDILocation.loadFromSystemLoc(gps().getGpsLocation(), ETraceSource.gps, Utils.getCoordinateType()) : null;
    }

    /** The last valid GPS fix the device has, however old. */
    DIDILocation getLastGpsLocation() {
        return DIDILocation.loadFromSystemLoc(gps().getLastValidSystemGpsLocation(), ETraceSource.gps,
                Utils.getCoordinateType());
    }
}
