// Stand-in for the location SDK's sensor monitor: tells whether the GPS provider is on and keeps the last GPS fix time.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;

public class SensorMonitor {
    private static SensorMonitor sInstance;
    private final Context context;
    private boolean started;
    private long gpsFixedTimestamp;

    private SensorMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SensorMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorMonitor(context);
        }
        return sInstance;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public void setGpsFixedTimestamp(long timestamp) {
        gpsFixedTimestamp = timestamp;
    }

    public long getGpsFixedTimestamp() {
        return gpsFixedTimestamp;
    }
}
