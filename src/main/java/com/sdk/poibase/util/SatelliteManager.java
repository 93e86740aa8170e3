package com.sdk.poibase.util;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the GNSS satellites while a page that names places needs it (the POI requests say how
 * many satellites are seen and used). Without the location permission nothing is watched.
 */
public final class SatelliteManager {

    private static SatelliteManager sInstance;

    private final LocationManager mLocationManager;
    private boolean mStarted;
    private int mSatelliteCount;
    private int mUsedInFixCount;

    private final GnssStatus.Callback mCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            mSatelliteCount = status.getSatelliteCount();
            mUsedInFixCount = used;
        }
    };

    private SatelliteManager(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized SatelliteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SatelliteManager(context);
        }
        return sInstance;
    }

    public synchronized void start() {
        if (mStarted || mLocationManager == null) {
            return;
        }
        try {
            mStarted = mLocationManager.registerGnssStatusCallback(mCallback, new Handler(Looper.getMainLooper()));
        } catch (SecurityException e) {
            mStarted = false;
        }
    }

    public synchronized void stop() {
        if (mStarted && mLocationManager != null) {
            mLocationManager.unregisterGnssStatusCallback(mCallback);
        }
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Satellites seen in the last status, and those used in the fix. */
    public int getSatelliteCount() {
        return mSatelliteCount;
    }

    public int getUsedInFixCount() {
        return mUsedInFixCount;
    }
}
