/*
 * Watches GPS fixes passively and, for a sampled percentage of them, sends an extra
 * network-location request on a background worker thread. Each request carries the current fix,
 * the previous fix with its arrival time, and the OS network location. start and stop act only
 * when the configured percent is positive.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.util.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

public class DIDINLPStatRequester implements GpsManager.GPSListener {
    /**
     * Read once when the class loads; a value of zero or less makes start and stop do nothing.
     */
    private static final int STAT_REQUEST_PERCENT = ApolloProxy.getInstance().getDIDINLPStatRequestPercent();

    private Context mContext;
    private volatile Location mLastGps = null;
    private volatile long mLastGpsMillis = 0l;

    DIDINLPStatRequester(Context context) {
        mContext = context.getApplicationContext();
    }

    public void start() {
        LogHelper.forceLogBamai("DIDINLPStatRequester start percent="+STAT_REQUEST_PERCENT);
        if (STAT_REQUEST_PERCENT > 0) {
            ThreadDispatcher.getExtraWorkThread().start();
            GpsManager.getInstance().requestPassiveListener(mContext, this);
        }
    }

    public void stop() {
        LogHelper.forceLogBamai("DIDINLPStatRequester stop percent="+STAT_REQUEST_PERCENT);
        if (STAT_REQUEST_PERCENT > 0) {
            ThreadDispatcher.getExtraWorkThread().stop();
            GpsManager.getInstance().removePassiveListener(mContext, this);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (OmegaUtils.isSampledByPercent(STAT_REQUEST_PERCENT)) {
            // Built before mLastGps is overwritten below, so it holds the fix before this one; on
            // the first fix mLastGps is still null.
            final DIDILocation historyGps = DIDILocation.convert2DidiLocation(mLastGps, "gps",
                    Utils.getCoordinateType(), mLastGpsMillis);
            ThreadDispatcher.getExtraWorkThread().post(new Runnable() {
                @Override
                public void run() {
                    // Read on the worker thread when the task runs, not when the GPS fix arrived.
                    Location nlpLoc = OSNLPManager.getInstance().getNLPLocation();
                    requestDIDINLP4Opt(location, historyGps, nlpLoc);
                }
            });
        }
        // Updated whether or not this fix was sampled, so the history is always the fix just
        // before the next one.
        mLastGps = location;
        mLastGpsMillis = System.currentTimeMillis();
    }

    private void requestDIDINLP4Opt(Location gpsLocation, DIDILocation lastGps, Location nlpLocation) {
        // A new requester for each sample, so no request state carries over between samples.
        DIDINLPRequester requester = new DIDINLPRequester(mContext);
        if (lastGps != null) {
            // The local time is divided by 1000 to pass seconds.
            requester.updatePreLocationInfo(lastGps, lastGps.getLocalTime() / 1000);
        }
        requester.prepareNewRequestData();
        // only send the request when the prepared data is usable
        if (requester.getRequestData().valid_flag != ValidFlagEnum.invalid.ordinal()) {
            // Extras are appended only after the request data is prepared and checked.
            requester.appendExtraOSNLPData(nlpLocation);
            requester.appendExtraGPSData(gpsLocation);
            requester.requestNetworkLocation(new ErrInfo());
        }
    }
}
