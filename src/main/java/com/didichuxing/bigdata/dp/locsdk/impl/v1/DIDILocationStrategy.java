/*
 * Merges several location sources into one retrieval strategy. start builds the GPS manager with
 * its jump-filter interceptor, adds the fused provider only in high-accuracy mode, then the two
 * network-location managers and the sensor monitor; stop releases them in the same order.
 * retrieveLocation first tries a current or last valid GPS fix. Failing that, it uses the fused or
 * OS network fix when it lies outside the mainland, and otherwise makes an asynchronous network
 * request whose answer is dropped if a GPS fix was delivered in the meantime. Raw GPS fixes also
 * go straight to the direct listener, and mode or interval changes run on the work thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

class DIDILocationStrategy implements ILocationStrategy{

    private Context mContext;
    private GpsManager mGpsManager;
    private GoogleFLPManager mFlpManager;
    private OSNLPManager mOSNlpManager;
    private DIDINLPManager mDidiNlpManager;
    /**
     * Volatile because updateLocListenInterval writes it on the work thread while retrieveLocation
     * reads it; in save-power mode it is the delay before the next single GPS locate.
     */
    private volatile long mLocListenInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue(); // ms
    /**
     * Boot-clock time of the last GPS start or forced reset, used by the 120-second restart check
     * in retrieveLocation.
     */
    private long mStartGpsTime = 0;
    private long mFlpMonitorInterval = 1000L; //ms

    /**
     * Guards start and stop so a repeated call does nothing; also read from the work thread by
     * updateLocateMode.
     */
    private volatile boolean isStarted = false;

    public boolean hasGotOnceTencentLocation = false;

    private DIDILocationStrategy.LocationUpdateInternalListener mDirectLocationListener;

    private volatile StringBuilder mListenersInfo;

    public DIDILocationStrategy(Context context) {
        mContext = context;
    }

    @Override
    public void start(String reason) {
        if (isStarted) {
            return;
        }
        initGpsManager();

        // The fused provider exists only in high-accuracy mode; updateLocateMode can create or
        // destroy it later.
        if (Config.getConigLocateMode() == Config.LocateMode.HIGH_ACCURATE) {
            initGoogleFlpManager();
        }

        initDIDINlpManager();
        initOSNlpManager();

        SensorMonitor.getInstance(mContext).start();

        isStarted = true;
        LogHelper.logBamai("loc type didi, nlp is google: " + Utils.isGoogleNlp(mContext));
    }

    private void initDIDINlpManager() {
        mDidiNlpManager = new DIDINLPManager(mContext);
        mDidiNlpManager.start();
    }

    private void initOSNlpManager() {
        mOSNlpManager = OSNLPManager.getInstance();
        mOSNlpManager.init(mContext);
        mOSNlpManager.start();
    }

    private void initGoogleFlpManager() {
        mFlpManager = new GoogleFLPManager(mContext);
        mFlpManager.init(mFlpMonitorInterval);
    }

    private void initGpsManager() {
        mGpsManager = GpsManager.getInstance();

        // Kept in a field so destroyGps can remove the same interceptor instance it added.
        mFilterJumpGPSInterceptor = FilterJumpGPSStrategyInterceptor.getInstance(mContext);
        mGpsManager.addInterceptor(mFilterJumpGPSInterceptor);

        mGpsManager.init(mContext, Config.getConigLocateMode());
        mStartGpsTime = Utils.getTimeBoot();
        // Each raw GPS fix becomes a gps-sourced location whose third argument is 1 inside the
        // mainland and 0 outside, with its timestamp adjusted before dispatch.
        mGpsManager.setLocationListener(new GpsManager.GPSListener() {
            @Override
            public void onLocationChanged(Location systemLoc) {
                // Fixes that arrive before setDirectLocationListener is called are dropped.
                if (mDirectLocationListener != null) {
                    // 境外判断
                    DIDILocation didiLocation = DIDILocation.loadFromSystemLoc(systemLoc,
                            ETraceSource.gps,
                            !EvilTransform.isOutOfMainLand(systemLoc) ? 1 : 0);
                    LocNTPHelper.adjustLocTimestampWhenDispatch(didiLocation);
                    mDirectLocationListener.onLocationUpdate(didiLocation, 0);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (!isStarted) {
            return;
        }

        destroyGps();

        destroyFlpManager();

        destroyDIDINlpManager();
        destroyOSNlpManager();
        hasGotOnceTencentLocation = false;

        SensorMonitor.getInstance(mContext).stop();

        // Cleared so that network callbacks in the next session are not suppressed by a GPS fix
        // from this one.
        mNotifiedGpsLocation = null;

        isStarted = false;
    }

    private void destroyDIDINlpManager() {
        if (mDidiNlpManager != null) {
            mDidiNlpManager.stop();
            mDidiNlpManager = null;
        }
    }

    private void destroyOSNlpManager() {
        if (mOSNlpManager != null) {
            mOSNlpManager.stop();
            mOSNlpManager = null;
        }
    }

    private void destroyGps() {
        if (mGpsManager != null) {
            // The listener is detached before destroy so no further fixes reach the direct
            // listener.
            mGpsManager.setLocationListener(null);
            mGpsManager.removeInterceptor(mFilterJumpGPSInterceptor);
            mGpsManager.destroy();
            mGpsManager = null;
        }
    }

    private void destroyFlpManager() {
        if (mFlpManager != null) {
            mFlpManager.destory();
            mFlpManager = null;
        }
    }

    @Override
    public void updateListenersInfo(StringBuilder sb) {
    }

    private StrategyInterceptor<Location> mFilterJumpGPSInterceptor;
    private DIDILocation mNotifiedGpsLocation = null;

    @Override
    public void retrieveLocation(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        final ErrInfo errInfo = new ErrInfo();
        // Permission failure ends the call at once with code 101, so later branches can rely on
        // errInfo still holding code 0.
        if (!Utils.isPermissionStrategyAllowed(mContext)) {
            produceErr(mContext, 101, errInfo);
            callback.onLocationError(errInfo.getErrNo(), errInfo);
            return;
        }

        int confMode = Config.getConigLocateMode().ordinal();
        boolean gpsLocationValid = mGpsManager.isGpsLocationValid();

        OSLocationWrapper gpsSystemWrapper = null;
        if (gpsLocationValid) {
            gpsSystemWrapper = mGpsManager.getGpsLocation();
        } else {
            // Falls back to the last valid system GPS fix; when one exists it is treated exactly
            // like a current valid fix.
            gpsSystemWrapper = mGpsManager.getLastValidSystemGpsLocation();
            if (gpsSystemWrapper != null) {
                gpsLocationValid = true;

                LogHelper.forceLogBamai("[gps-lastKnownLocation]success");
            } else {
                gpsSystemWrapper = null;
            }
        }
        if (gpsLocationValid && gpsSystemWrapper != null) {
            Location systemLocation = gpsSystemWrapper.getLocation();
            DIDILocation gpsLocation = DIDILocation.loadFromSystemLoc(gpsSystemWrapper,
                    ETraceSource.gps, !EvilTransform.isOutOfMainLand(systemLocation) ? 1 : 0);
            // Recording the delivered GPS fix makes callbacks from an earlier pending network
            // request ignore their result.
            mNotifiedGpsLocation = gpsLocation;
            LogHelper.logBamai("loop:gps valid!");

            // Every delivered fix is handed to the network manager as the reference location for
            // its filtering.
            mDidiNlpManager.setLastLoc4Filter(gpsLocation);

            if (confMode == Config.LocateMode.SAVE_GPS_POWER.ordinal() && mGpsManager != null) {
                mGpsManager.delayExecuteSingleGpsLocate(mLocListenInterval);
            }
            callback.onLocationChanged(gpsLocation);
            return;
        }

        // 长时间gps无信号，尝试重启gps
        long curTs = Utils.getTimeBoot();
        // Restarts GPS only when more than 120000 ms have passed both since the last GPS signal
        // and since the last start, in high-accuracy mode, outside airplane mode and with GPS on.
        // Example: signal at 0, start at -60000, now 130000 gives a reset, and mStartGpsTime
        // becomes 130000, so the next reset can come only after 250000.
        if (curTs - mGpsManager.getReceiveGpsSignalTime() > 120*1000 && curTs - mStartGpsTime > 120*1000
                && confMode == Config.LocateMode.HIGH_ACCURATE.ordinal()
                && !Utils.airPlaneModeOn(mContext)
                && SensorMonitor.getInstance(mContext).isGpsEnabled()) {
            LogHelper.logBamai("restart gps");
            mGpsManager.reset(mContext, Config.LocateMode.HIGH_ACCURATE);
            mStartGpsTime = curTs;
        }

        // gps无数据或数据不合法，使用Google定位库
        mNotifiedGpsLocation = null;
        Location flpLoc = null;
        if (mFlpManager != null) {
            flpLoc = mFlpManager.getGoogleFlpLoc();
        }
        Location nlpLoc = null;
        if (mOSNlpManager != null) {
            nlpLoc = mOSNlpManager.getNLPLocation();
        }

        // Only one source decides: the fused fix when present, otherwise the OS network fix; both
        // null counts as inside the mainland.
        if (judgeOutOfMainLand(flpLoc, nlpLoc)) {
            DIDILocation loc = null;
            // A fused fix takes precedence over the OS network fix; both are loaded with flag 0
            // here.
            if (flpLoc != null) {
                loc = DIDILocation.loadFromSystemLoc(flpLoc, ETraceSource.googleflp, 0);
                mDidiNlpManager.setLastLoc4Filter(loc);
                LogHelper.forceLogBamai(String.format("[roam loc]google flp: %.6f, %.6f, %.6f, %d",
                        flpLoc.getLongitude(), flpLoc.getLatitude(), flpLoc.getAccuracy(), flpLoc.getTime()));
            } else {
                // A remote toggle sends this case to the asynchronous network request instead of
                // the OS network fix.
                boolean apollo = Apollo.getToggle("locsdk_use_didi_nlp_taiwan").allow();
                LogHelper.forceLogBamai("[apollo]APOLLO_USE_DIDI_NLP_TAIWAN:" + apollo);
                if (apollo) {
                    didiNetworkLocate(callback);
                    return;
                }

                if (nlpLoc != null) {
                    loc = DIDILocation.loadFromSystemLoc(nlpLoc, ETraceSource.nlp, 0);
                    mDidiNlpManager.setLastLoc4Filter(loc);
                    LogHelper.forceLogBamai(String.format("[roam loc]nlp: %.6f, %.6f, %.6f, %d",
                            nlpLoc.getLongitude(), nlpLoc.getLatitude(), nlpLoc.getAccuracy(), nlpLoc.getTime()));
                }
            }

            if (confMode == Config.LocateMode.SAVE_GPS_POWER.ordinal() && mGpsManager != null) {
                mGpsManager.delayExecuteSingleGpsLocate(mLocListenInterval);
            }

            // produceErr runs its checks in order and leaves 1000 when none of them matches.
            if (loc == null && errInfo.getErrNo() == 0) {
                produceErr(errInfo, null, mContext);
            }
            if (loc != null) {
                callback.onLocationChanged(loc);
            } else {
                callback.onLocationError(errInfo.getErrNo(), errInfo);
            }

            return;
        }

        // Reached when the fused or OS network fix is inside the mainland, or both are missing.
        didiNetworkLocate(callback);
    }

    private void didiNetworkLocate(@NonNull final LocConfessor.RetrieveLocationCallback callback) {
        // The callback can fire after a later retrieveLocation has delivered GPS; a non-null
        // mNotifiedGpsLocation then suppresses both success and failure.
        DIDINLPManager.DIDINLPLocationCallback didiNlpCallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onDIDINLPLocationSucc(DIDILocation loc) {
                if (mNotifiedGpsLocation == null) {

                    callback.onLocationChanged(loc);
                }
            }

            @Override
            public void onDIDINLPLocationFail(ErrInfo errInfo) {
                if (mNotifiedGpsLocation == null) {
                    // On failure, the current OS network fix is used as a backup with flag 1 and
                    // also becomes the filter reference; with no fix the error goes through.
                    if (mOSNlpManager == null) {
                        callback.onLocationError(errInfo.getErrNo(), errInfo);
                    } else {
                        Location nlpLoc = mOSNlpManager.getNLPLocation();
                        if (nlpLoc != null) {
                            DIDILocation loc = DIDILocation.loadFromSystemLoc(nlpLoc, ETraceSource.nlp, 1);
                            callback.onLocationChanged(loc);
                            OmegaSDK.trackEvent("nlp_backup_outer_loop");
                            LogHelper.logBamai("[network locate]: use nlp as backup");

                            mDidiNlpManager.setLastLoc4Filter(loc);
                        } else {
                            callback.onLocationError(errInfo.getErrNo(), errInfo);
                        }
                    }
                }
            }
        };
        // The current OS network fix is handed to the manager before the asynchronous request
        // starts.
        mDidiNlpManager.updateNlpLocation((DIDILocation
                .loadFromSystemLoc(mOSNlpManager.getNLPLocation(), ETraceSource.nlp, 1)));
        mDidiNlpManager.didiNetworkLocateAsyn(didiNlpCallback);
    }

    private boolean judgeOutOfMainLand(Location flpLoc, Location nlpLoc) {
        if (flpLoc != null) {
            if (EvilTransform.isOutOfMainLand(flpLoc.getLongitude(), flpLoc.getLatitude())) {
                LogHelper.logBamai(String.format("boundary flp: %.6f, %.6f, %d", flpLoc.getLongitude(), flpLoc.getLatitude(), flpLoc.getTime()));
                return true;
            }
        } else if (nlpLoc != null) {
            if (EvilTransform.isOutOfMainLand(nlpLoc.getLongitude(), nlpLoc.getLatitude())) {
                LogHelper.logBamai(String.format("boundary nlp: %.6f, %.6f, %d", nlpLoc.getLongitude(), nlpLoc.getLatitude(), nlpLoc.getTime()));
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in this order: permission and GPS switch (both 101), empty scan data (103, only when
     * req is non-null), no network (301), and otherwise 1000 if no code is set. Example:
     * permission granted, GPS on, null req and no network gives 301.
     */
    private void produceErr(ErrInfo result, LocationServiceRequest req, Context context) {
        if (!Utils.isLocationPermissionGranted(context)) {
            produceErr(context, 101, result);
            return;
        }

        if (!SensorMonitor.getInstance(context).isGpsEnabled()) {
            produceErr(context, 101, result);
            return;
        }

        if (req != null &&  req.wifis.size() == 0 && req.cell.cellid_bsid == 0 && req.cell.neighcells.size() == 0) {
            produceErr(context, 103, result);
            return;
        }

        if (!NetUtils.isNetWorkConnected(context)) {
            produceErr(context, 301, result);
            return;
        }
        if (result.getErrNo() == 0) {
            produceErr(context, 1000, result);
        }
    }

    /**
     * The code is always stored, but only 101, 103, 301 and 1000 set a message; any other code
     * leaves the message as it was.
     */
    private void produceErr(Context context, int errCode, ErrInfo result) {
        result.setErrNo(errCode);
        switch (errCode) {
            case 101:
                // 位置权限
                result.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
                break;
            case 103:
                // wifi、基站数据缺失
                result.setErrMessage("无法获取用于定位的wifi热点或基站信息。");
                break;
            case 301:
                // 网络连接错误
                result.setErrMessage("网络连接错误，请检查网络。");
                break;
            case 1000:
                // 其他原因
                result.setErrMessage("其他原因引起的定位失败。");
                break;
        }

    }

    @Override
    public void setDirectLocationListener(LocationUpdateInternalListener listener) {
        mDirectLocationListener = listener;
    }

    @Override
    public synchronized void updateLocateMode(final Config.LocateMode mode) {
        ThreadDispatcher.getWorkThread().post(new Runnable() {
            @Override
            public void run() {
                if (mGpsManager != null) {
                    mGpsManager.reset(mContext, mode);
                }

                if (mode == Config.LocateMode.SAVE_GPS_POWER) {
                    destroyFlpManager();
                } else if (mode == Config.LocateMode.HIGH_ACCURATE && isStarted && mFlpManager == null) {
                    initGoogleFlpManager();
                }
            }
        });

    }

    @Override
    public void updateLocListenInterval(final long interval) {
        // The new interval is stored on the work thread, so a retrieveLocation call just after
        // this may still use the old value.
        ThreadDispatcher.getWorkThread().post(new Runnable() {
            @Override
            public void run() {
                mLocListenInterval = interval;

                if (mDidiNlpManager != null) {
                    mDidiNlpManager.setInterval(interval);
                }
            }
        });
    }
}
