/*
 * Decides, in global mode only, whether the network location may replace the system fix. The
 * constructor reads the thresholds once from ApolloProxy. In global mode, start and stop register
 * and remove a passive GPS listener that records the last fix and its elapsed-realtime tick, and
 * isReplacementStrategyAllowed uses that record. Outside global mode both decision methods return
 * false.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;

import java.util.Set;

public class DIDINLPFilter {

    // 被动GPS最近一次定位距今不超过该时长时，视为GPS仍有效
    private final long mReplaceMinDuration;
    /**
     * Holds BSSIDs in lower case without colons, matching the form built in
     * isReplacementStrategyAllowed.
     */
    private final Set<String> mReplaceWifiList;
    private final boolean mDIDINLPStrategyCheckBearing;
    private PassiveGpsListener mGpsListener;
    private Context mContext;
    private boolean mGlobal;

    /**
     * The remote values are fixed when the filter is built; a changed configuration takes effect
     * only in a new instance.
     */
    public DIDINLPFilter(Context context, boolean isGlobal) {
        mReplaceMinDuration
                = ApolloProxy.getInstance().getGlobalDIDINLPReplacementStrategyMinDuration();
        mReplaceWifiList
                = ApolloProxy.getInstance().getGlobalDIDINLPReplacementStrategyWifiList();
        mDIDINLPStrategyCheckBearing
                = ApolloProxy.getInstance().isGlobalDIDINLPReplacementStrategyCheckBearing();
        mContext = context;
        mGlobal = isGlobal;
    }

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

    /**
     * Returns false outside global mode or for a null location; otherwise true whether or not a
     * system fix exists.
     */
    public boolean isDIDINLPBetter(DIDILocation location, Location systemLocation) {
        if (mGlobal) {
            if (location == null) {
                return false;
            }

            if (systemLocation == null) {
                return true;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * A null system fix allows replacement. Otherwise the fix blocks replacement if the bearing
     * check is on and it has a bearing, or if a passive GPS fix arrived within
     * mReplaceMinDuration. Example: with 5000 ms and a passive fix 3000 ms ago, replacement is
     * blocked unless the connected Wi-Fi is listed.
     */
    public boolean isReplacementStrategyAllowed(Location systemLocation) {
        boolean allow = false;

        if (mGlobal) {
            allow = systemLocation == null;

            // mGpsListener is null until start has run in global mode, and then only a null system
            // fix can allow replacement before the Wi-Fi check.
            if (!allow && mGpsListener != null) {
                boolean recentFix = (mGpsListener.getLastLocation() != null
                        && (SystemClock.elapsedRealtime() - mGpsListener.getLastRecvTick()) <= mReplaceMinDuration);

                allow = (mDIDINLPStrategyCheckBearing && systemLocation.hasBearing()) || recentFix;
                allow = !allow;
            }

            if (!allow) {
                WifiInfo wifiInfo = WifiManagerWrapper.getInstance().getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    // Normalises, for example, "AA:BB:CC:DD:EE:FF" to "aabbccddeeff" before the
                    // lookup.
                    String bssid= wifiInfo.getBSSID().replace(":", "").toLowerCase();
                    allow = mReplaceWifiList.contains(bssid);
                }
            }
        }

        return allow;
    }

    /**
     * 监听GPS，以获取上一次GPS数据的获取时间
     */
    private void requestPassiveGpsListener() {
        mGpsListener = new PassiveGpsListener();
        if (mContext != null && mGpsListener != null) {
            GpsManager.getInstance().requestPassiveListener(mContext, mGpsListener);
        }
    }

    private void removePassiveGpsListener() {
        if (mContext != null && mGpsListener != null) {
            GpsManager.getInstance().removePassiveListener(mContext, mGpsListener);
        }
    }

    /**
     * The tick comes from elapsedRealtime, the same clock used in the recency test, so the age
     * measure is not affected by wall-clock changes.
     */
    private class PassiveGpsListener implements GpsManager.GPSListener {
        private transient Location mLastLocation;
        private transient long mLastRecvTick;

        @Override
        public void onLocationChanged(Location systemLoc) {
            mLastLocation = systemLoc;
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
