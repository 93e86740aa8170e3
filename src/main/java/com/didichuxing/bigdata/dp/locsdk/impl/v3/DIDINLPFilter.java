/*
 * Decides, in global mode only, whether a network location from the DIDI provider may be used in
 * place of a GPS fix. The thresholds and the Wi-Fi list are read once from ApolloProxy in the
 * constructor. start() registers a passive GPS listener, and the time of its latest fix feeds
 * isReplacementStrategyAllowed(). Outside global mode, start and stop do nothing and both checks
 * return false.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;

import java.util.Set;

public class DIDINLPFilter {

    private Context mContext;
    private boolean mGlobal;

    /**
     * Window in elapsedRealtime milliseconds during which a passive GPS fix still counts as
     * recent; it is fixed at construction.
     */
    private final long mReplaceMinDuration;
    /**
     * Holds BSSIDs in the form produced by the normalization in isReplacementStrategyAllowed().
     */
    private final Set<String> mReplaceWifiList;
    private final boolean mDIDINLPStrategyCheckBearing;

    private PassiveGpsListener mGpsListener;

    public DIDINLPFilter(Context context, boolean global) {

        mReplaceMinDuration = ApolloProxy.getInstance()
                .getGlobalDIDINLPReplacementStrategyMinDuration();
        mReplaceWifiList = ApolloProxy.getInstance()
                .getGlobalDIDINLPReplacementStrategyWifiList();
        mDIDINLPStrategyCheckBearing = ApolloProxy.getInstance()
                .isGlobalDIDINLPReplacementStrategyCheckBearing();

        mContext = context;
        mGlobal = global;
    }

    /**
     * Until start() runs, mGpsListener is null, so a non-null GPS fix can only be allowed through
     * the Wi-Fi list.
     */
    public void start() {
        if (mGlobal) {
            requestPassiveGpsListener();
        }
    }

    public void stop() {
        if (mGlobal) {
            removePassiveGpsListener();
        }
    }

    public boolean isDIDINLPBetter(DIDILocation didiLocation, Location location) {
        return mGlobal && didiLocation != null;
    }

    public boolean isReplacementStrategyAllowed(Location gpsLocation) {
        if (!mGlobal) {
            return false;
        }

        // A missing GPS fix always permits replacement.
        boolean allowed = gpsLocation == null;

        boolean gpsLativeOK = false;
        if (!allowed && mGpsListener != null) {
            Location passiveLastLocation = mGpsListener.getLastLocation();
            if (passiveLastLocation != null) {
                // Example: with a window of 3000, a last tick of 10000 and a current time of
                // 12500, the gap is 2500, so the passive fix is recent and replacement is refused.
                gpsLativeOK = SystemClock.elapsedRealtime() -
                        mGpsListener.getLastRecvTick() <= mReplaceMinDuration;
            }

            // Allowed only when the GPS fix has no usable bearing and no recent passive GPS fix exists
            allowed = !((mDIDINLPStrategyCheckBearing && gpsLocation.hasBearing())
                    || gpsLativeOK);
        }

        // If the checks above refuse, replacement is still allowed while connected to a listed
        // access point.
        if (!allowed) {
            WifiInfo connectionInfo = WifiManagerWrapper.getInstance().getConnectionInfo();
            if (connectionInfo != null) {
                String wifi = connectionInfo.getBSSID();
                if (wifi != null) {
                    // For example, "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" before the lookup.
                    wifi = wifi.replace(":", "").toLowerCase();
                    allowed = mReplaceWifiList.contains(wifi);
                }
            }
        }

        return allowed;
    }

    private void requestPassiveGpsListener() {
        mGpsListener = new PassiveGpsListener();
        if (mContext != null && mGpsListener != null) {
            GpsManager.getInstance().requestSysPassiveListener(mContext, mGpsListener);
        }
    }

    private void removePassiveGpsListener() {
        if (mContext != null && mGpsListener != null) {
            GpsManager.getInstance().removeSysPassiveListener(mContext, mGpsListener);
        }
    }

    private class PassiveGpsListener implements GpsManager.GPSListener {

        transient private Location mLastLocation;
        transient private long mLastRecvTick;

        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            mLastLocation = location.getLocation();
            // Uses the same clock as the check in isReplacementStrategyAllowed(), so the two
            // values can be subtracted.
            mLastRecvTick = SystemClock.elapsedRealtime();
        }

        Location getLastLocation() {
            return mLastLocation;
        }

        long getLastRecvTick() {
            return mLastRecvTick;
        }

    }

}
