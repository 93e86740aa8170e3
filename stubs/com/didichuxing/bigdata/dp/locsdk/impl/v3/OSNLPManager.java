// The location SDK's OS network-location source of the v3 strategies (written from them): the
// device's network provider, whose last fix is kept for 20 s with the time it arrived.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

class OSNLPManager {
    private static final long VALID_MILLIS = 20000L;
    private static final OSNLPManager INSTANCE = new OSNLPManager();

    private LocationManager mLocationManager;
    private volatile OSLocationWrapper mLast;
    private volatile long mLastTick;
    private boolean mRunning;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (Utils.locCorrect(location) && !Utils.isMockLocation(location) && location.getAccuracy() > 0) {
                mLast = new OSLocationWrapper(location, System.currentTimeMillis());
                mLastTick = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    static OSNLPManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    synchronized void start() {
        if (mRunning || mLocationManager == null) {
            return;
        }
        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0, mListener,
                    Looper.getMainLooper());
            mRunning = true;
        } catch (SecurityException | IllegalArgumentException e) {
            mRunning = false;
        }
    }

    synchronized void stop() {
        if (mRunning) {
            mLocationManager.removeUpdates(mListener);
            mRunning = false;
        }
        mLast = null;
    }

    /** The last network fix, or null once it is older than 20 s. */
    OSLocationWrapper getOriginNLPLocation() {
        OSLocationWrapper last = mLast;
        return last != null && SystemClock.elapsedRealtime() - mLastTick <= VALID_MILLIS ? last : null;
    }
}
