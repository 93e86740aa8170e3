// The location SDK's GPS manager as the v3 strategies name it (written from them): hands on to the
// v1 GPS manager; its fixes, and the passive ones, come here wrapped with the time they arrived.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Drives the v1 GpsManager: the first active listener after init inits it with one relay that
 * wraps each fix with its arrival time for every active listener; removing the last one clears the
 * relay and destroys it. Each passive listener gets its own relay, mapped for removal.
 */
class GpsManager {

    interface GPSListener {
        void onLocationChanged(OSLocationWrapper location);
    }

    private static final GpsManager INSTANCE = new GpsManager();

    private final Map<GPSListener, com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener> mPassive =
            new ConcurrentHashMap<>();
    private final Set<GPSListener> mActive = new CopyOnWriteArraySet<>();
    private Context mContext;

    static GpsManager getInstance() {
        return INSTANCE;
    }

    private static com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager gps() {
        return com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance();
    }

    void init(Context context) {
        mContext = context;
    }

    /** The device's GPS fixes; GPS runs while someone listens. */
    synchronized void requestListenGps(GPSListener listener) {
        if (mActive.isEmpty() && mContext != null) {
            gps().init(mContext, Config.getConigLocateMode());
            gps().setLocationListener(new com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener() {
                @Override
                public void onLocationChanged(Location location) {
                    OSLocationWrapper wrapper = new OSLocationWrapper(location, System.currentTimeMillis());
                    for (GPSListener l : mActive) {
                        l.onLocationChanged(wrapper);
                    }
                }
            });
        }
        mActive.add(listener);
    }

    synchronized void removeListenGps(GPSListener listener) {
        if (mActive.remove(listener) && mActive.isEmpty()) {
            gps().setLocationListener(null);
            gps().destroy();
        }
    }

    /** Fixes of the device's passive provider (what other apps' GPS requests bring). */
    void requestSysPassiveListener(Context context, final GPSListener listener) {
        com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener inner =
                new com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(new OSLocationWrapper(location, System.currentTimeMillis()));
                    }
                };
        mPassive.put(listener, inner);
        gps().requestPassiveListener(context, inner);
    }

    void removeSysPassiveListener(Context context, GPSListener listener) {
        com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener inner = mPassive.remove(listener);
        if (inner != null) {
            gps().removePassiveListener(context, inner);
        }
    }
}
