/*
 * Keeps the most recent system network-provider fix in one shared instance, so callers can poll
 * for it instead of receiving callbacks. init must run before start, because start registers the
 * listener through the LocationManager that init obtains. The listener runs on the work thread's
 * looper, drops invalid, mocked, zero-coordinate or non-positive-accuracy fixes, and caches the
 * rest with a boot-time stamp. getNLPLocation hands out that cache only while it is fresh. When
 * nothing usable is cached and registration had failed with a SecurityException, it rechecks
 * permission, at most once per interval, and registers again.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

/**
 * 获取来源于Android原生系统的网络定位 (OS Network Location Provider 即 system nlp)
 */
class OSNLPManager {

    private Context mContext;
    private LocationManager locationManager;
    /**
     * Volatile because the listener writes this and the cached fix on the work thread, while
     * getNLPLocation reads them without taking the lock.
     */
    private volatile long updateNlpStamp = 0;
    private volatile Location originNLPLocation = null;
    private volatile boolean isRunning = false;
    /**
     * Set only when registration threw SecurityException; it is the sole trigger for the
     * permission retry.
     */
    private boolean mStartFailDueToPermission = false;
    /**
     * Starts at 0, so the first permission check can run once elapsedRealtime exceeds the 15000 ms
     * interval.
     */
    private long mLastCheckPermissionTimeMillis;

    // minimum interval between permission checks
    private static final long CHECK_PERMISSION_MIN_INTERVAL_MILLIS = 5 * 3000;

    private OSNLPManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates the instance exactly once.
     */
    private static class OSNLPManagerSingleHolder {
        private static OSNLPManager sInstance = new OSNLPManager();
    }

    static OSNLPManager getInstance() {
        return OSNLPManagerSingleHolder.sInstance;
    }

    void init(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    synchronized void start() {
        start(false);
    }

    /**
     * Passing true skips the isRunning guard so a permission retry can register again. isRunning
     * is set even when registration fails, which keeps the retry path reachable and lets stop call
     * removeUpdates.
     */
    private synchronized void start(boolean isPermissionGranted) {
        if (!isRunning || isPermissionGranted) {
            isRunning = true;
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0,
                        locationListener, ThreadDispatcher.getWorkThread().getLooper());
                mStartFailDueToPermission = false;
            } catch (SecurityException e) {
                mStartFailDueToPermission = true;
                LogHelper.logBamai("mOSNLPManager#start: exception:" + e.getMessage());
            } catch (Exception e) {
                // Failures other than permission clear the flag, so no permission retry follows
                // them.
                mStartFailDueToPermission = false;
                LogHelper.logBamai("mOSNLPManager#start: exception:" + e.getMessage());
            }
        }
    }

    synchronized void stop() {
        if (isRunning) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                LogHelper.logBamai("mOSNLPManager#stop: exception:" + e.getMessage());
            } catch (Exception e) {
                LogHelper.logBamai("mOSNLPManager#stop: exception:" + e.getMessage());
            }
            // Cleared even if removeUpdates threw, so a later start registers again.
            isRunning = false;
        }
    }

    private synchronized void tryStartWhenPermissionGranted() {
        if (!isRunning) return;
        if (!mStartFailDueToPermission) return;
        if (locationManager == null) return;
        if (mContext == null) return;
        // Example: last check at 10000, now 20000; the difference of 10000 is not above 15000, so
        // nothing happens.
        boolean canCheckPermission = SystemClock.elapsedRealtime() - mLastCheckPermissionTimeMillis > CHECK_PERMISSION_MIN_INTERVAL_MILLIS;
        if (!canCheckPermission) return;
        // Recorded before the check, so a failed check also waits out the interval.
        mLastCheckPermissionTimeMillis = SystemClock.elapsedRealtime();
        if (Utils.isLocationPermissionGranted(mContext)) {
            start(true);
        }
    }

    /**
     * 获取系统网络定位
     */
    Location getNLPLocation() {
        if (Utils.locCorrect(originNLPLocation)) {
            // Example: fix stamped 100000, now 125000; 25000 exceeds 20000, so the stale fix is
            // dropped.
            if ((Utils.getTimeBoot() - updateNlpStamp) > 20000L) {
                originNLPLocation = null;
            }
        } else {
            originNLPLocation = null;
        }
        if (null == originNLPLocation) {
            tryStartWhenPermissionGranted();// 权限获得后重新启动
        }
        return originNLPLocation;
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!Utils.locCorrect(location)) {
                return;
            }
            // Mock fixes are discarded unless mock locations are enabled globally.
            if (!DIDILocationManagerImpl.enableMockLocation
                    && (Utils.isMockSettingsON(mContext) || Utils.isGpsMocked()
                    || Utils.isMockLocation(location))) {
                return;
            }
            if ((location.getLatitude() == 0 && location.getLongitude() == 0)
                    || location.getAccuracy() <= 0) {// 过滤零坐标或无效精度
                LogHelper.logBamai("zero nlp location: " + location);
                return;
            }
            // The timestamp is adjusted before caching, so getNLPLocation returns the corrected
            // time.
            LocNTPHelper.adjustSystemLocationTimestamp(location);
            originNLPLocation = location;
            updateNlpStamp = Utils.getTimeBoot();
        }

        // Status and provider enable or disable events are ignored; only fixes matter here.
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
}
