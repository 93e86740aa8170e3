// The location SDK's GPS manager as the v3 strategies name it (written from them): hands on to the
// v1 GPS manager, whose passive fixes come here wrapped with the time they arrived.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GpsManager {

    interface GPSListener {
        void onLocationChanged(OSLocationWrapper location);
    }

    private static final GpsManager INSTANCE = new GpsManager();

    private final Map<GPSListener, com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener> mPassive =
            new ConcurrentHashMap<>();

    static GpsManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance().init(context, Config.getConigLocateMode());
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
        com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance().requestPassiveListener(context, inner);
    }

    void removeSysPassiveListener(Context context, GPSListener listener) {
        com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener inner = mPassive.remove(listener);
        if (inner != null) {
            com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.getInstance().removePassiveListener(context, inner);
        }
    }
}
