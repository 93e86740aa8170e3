// The location SDK's GPS source of the v3 global strategy (written from it): runs the v1 GPS
// manager and hands its fixes, as DIDILocation, to the registered listeners.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class GpsManagerWrapper {
    private static final GpsManagerWrapper INSTANCE = new GpsManagerWrapper();

    private final Set<LocationUpdateInternalListener> mListeners = new CopyOnWriteArraySet<>();

    static GpsManagerWrapper getInstance() {
        return INSTANCE;
    }

    private static com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager gps() {
        return com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance();
    }

    void init(Context context) {
        gps().init(context, Config.getConigLocateMode());
        gps().setLocationListener(new com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener() {
            @Override
            public void onLocationChanged(Location location) {
                DIDILocation fix = DIDILocation.loadFromSystemLoc(location, ETraceSource.gps, Utils.getCoordinateType());
                for (LocationUpdateInternalListener listener : mListeners) {
                    listener.onLocationUpdate(fix, 0L);
                }
            }
        });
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
            gps().setLocationListener(null);
            gps().destroy();
        }
    }

    /** The current GPS fix while it is valid, else null. */
    DIDILocation getGpsLocation() {
        return gps().isGpsLocationValid()
                ? DIDILocation.loadFromSystemLoc(gps().getGpsLocation(), ETraceSource.gps, Utils.getCoordinateType()) : null;
    }

    /** The last valid GPS fix the device has, however old. */
    DIDILocation getLastGpsLocation() {
        OSLocationWrapper last = gps().getLastValidSystemGpsLocation();
        return DIDILocation.loadFromSystemLoc(last, ETraceSource.gps, Utils.getCoordinateType());
    }
}
