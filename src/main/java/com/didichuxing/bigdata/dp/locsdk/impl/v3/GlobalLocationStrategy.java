/*
 * Produces location fixes for the global (international) flow by combining Google FLP, the Android
 * network provider, GPS and, when remote config allows, a DIDINLPManager result. start() creates
 * the providers, retrieveLocation() either runs an asynchronous DIDINLPManager round or goes
 * straight to the fusion path, and stop() releases everything. The call order matters: the direct
 * listener must be set before start() because the GPS wrapper is registered with whatever
 * mDirectLocationListener holds at that moment. mNotifiedGoogleFLPLocation and isStarted are
 * shared between retrieveLocation() and the asynchronous callbacks, so late results can be
 * suppressed or dropped.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.fusion.SimpleFusionFilter;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp.GoogleFLPListener;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp.IGoogleFLP;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp.NewGoogleFLPManager;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.util.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

//只支持国际化定位流程
class GlobalLocationStrategy implements ILocationStrategy {

    /** 旧版国际化定位兜底 */
    private static final long STRATEGY_FLAG_DIDI_NLP_ALLOW = 1 << 0;

    /** 新版国际化定位兜底 service ab 分组 */
    private static final long STRATEGY_FLAG_DIDI_NLP_STRATEGY_ALLOW = 1 << 1;

    /** 新版国际化定位兜底 内部 ab 实验分组*/
    private static final long STRATEGY_FLAG_DIDI_NLP_ABTEST_ALLOW = 1 << 2;

    /** Omega 采样*/
    private static final int DIDI_NLP_STAT_PERCENT = ApolloProxy.getInstance().getGlobalDIDINLPStatPercent();

    /**
     * Stored as the application context so the strategy does not keep the caller's component
     * alive.
     */
    private final Context mContext;

    private SimpleFusionFilter fusionFilter;

    private IGoogleFLP mGoogleFLPManager;

    private OSNLPManager mSystemNLPManager;

    private GpsManagerWrapper gpsManagerWrapper;

    private DIDINLPFilter mDIDINLPFilter;

    private DIDINLPManager mDIDINLPManager;

    private WifiManagerWrapper mWifiManagerWrapper;

    private LocationUpdateInternalListener mDirectLocationListener;

    private String appId;

    private boolean mDIDINLPAllowed = false;

    // 新兜底策略
    private boolean mDIDINLPStrategyABTestAllowd = false;

    /**
     * Set whenever a googleflp-sourced fix is delivered; a pending DIDINLPManager callback returns
     * early while it is non-null. It is cleared at the start of each DIDINLPManager round and in
     * stop().
     */
    private DIDILocation mNotifiedGoogleFLPLocation;

    private PassiveGPSListener mPassiveGPSListener;

    /**
     * Checked by both notify methods, so results arriving after stop() never reach the callback.
     */
    private volatile boolean isStarted = false;

    public GlobalLocationStrategy(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void appyCurrentConfig(long currentCoordinateType) {

    }

    @Override
    public void updateListenersInfo(StringBuilder startedDirectListeners) {

    }

    @Override
    public void start(String appId) {
        this.appId = appId;
        //初始化google的相关资源
        initGoogleFlpManager();
        //开启Android原生service nlp定位
        mSystemNLPManager = OSNLPManager.getInstance();
        mSystemNLPManager.init(mContext);
        mSystemNLPManager.start();
        initGpsManager();

        // Both switches are read once here, so a config change only takes effect after stop() and
        // start() run again.
        mDIDINLPAllowed = ApolloProxy.getInstance().isGlobalDIDINLPAllowed();
        mDIDINLPStrategyABTestAllowd = ApolloProxy.getInstance().isGlobalDIDINLPReplacementStrategyAllowed();
        // The manager, filter and passive GPS listener exist only on this branch; when they are
        // null, retrieveLocation() always takes the normal path.
        if (mDIDINLPAllowed) {
            mDIDINLPManager = new DIDINLPManager(mContext);
            mDIDINLPManager.start();
            mDIDINLPFilter = new DIDINLPFilter(mContext, true);
            mDIDINLPFilter.start();

            mPassiveGPSListener = new PassiveGPSListener();
            GpsManager.getInstance().requestSysPassiveListener(mContext, mPassiveGPSListener);
        } else if (ApolloProxy.getInstance().isAlwaysScanWifiAllowed()) {
            //初始化Wifi相关封装实现
            mWifiManagerWrapper = WifiManagerWrapper.getInstance();
            mWifiManagerWrapper.init(mContext);
        }

        GpsManager.getInstance().init(mContext);

        // Because fusionFilter is set here, retrieveLocationNormal() uses fusion while started;
        // its fallback chain only runs once stop() has nulled the filter.
        fusionFilter = new SimpleFusionFilter();
        isStarted = true;
    }

    @Override
    public void setDirectLocationListener(LocationUpdateInternalListener listener) {
        mDirectLocationListener = listener;
    }

    @Override
    public void updateLocListenInterval(long interval) {
        // Only the DIDINLPManager uses the interval, so this is a no-op when that manager was not
        // created.
        if (mDIDINLPManager != null) {
            mDIDINLPManager.setInterval(interval);
        }
    }

    @Override
    public void stop() {
        if (mGoogleFLPManager != null) {
            mGoogleFLPManager.destroy();
            mGoogleFLPManager = null;
        }
        if (mSystemNLPManager != null) {
            mSystemNLPManager.stop();
            mSystemNLPManager = null;
        }
        if (mDIDINLPManager != null) {
            mDIDINLPManager.stop();
            mDIDINLPManager = null;
        }
        if (mDIDINLPFilter != null) {
            mDIDINLPFilter.stop();
            mDIDINLPFilter = null;
        }
        if (mWifiManagerWrapper != null) {
            mWifiManagerWrapper.destroy();
            mWifiManagerWrapper = null;
        }
        if (fusionFilter != null) {
            fusionFilter.destroy();
            fusionFilter = null;
        }
        // Must run before mDirectLocationListener is nulled below, since it unregisters that same
        // listener from the GPS wrapper.
        destroyGpsManager();

        if (mPassiveGPSListener != null) {
            GpsManager.getInstance().removeSysPassiveListener(mContext, mPassiveGPSListener);
            mPassiveGPSListener = null;
        }

        mDirectLocationListener = null;
        mNotifiedGoogleFLPLocation = null;
        isStarted = false;
    }

    private void initGpsManager() {
        gpsManagerWrapper = GpsManagerWrapper.getInstance();
        gpsManagerWrapper.init(mContext);
        gpsManagerWrapper.requestLocationUpdates(mDirectLocationListener);
    }

    private void destroyGpsManager() {
        if (gpsManagerWrapper != null) {
            gpsManagerWrapper.removeLocationUpdates(mDirectLocationListener);
            gpsManagerWrapper = null;
        }
    }

    @Override
    public void retrieveLocation(final LocConfessor.RetrieveLocationCallback callback) {
        // Fields are copied into locals so that the asynchronous callback keeps using the same
        // filter and Google FLP fix even if stop() nulls the fields meanwhile.
        final Location googleFlpLocation = (mGoogleFLPManager != null ? mGoogleFLPManager.getGoogleFlpLoc() : null);
        final DIDINLPManager didiNLPManager = mDIDINLPManager;
        final DIDINLPFilter didiNLPFilter = mDIDINLPFilter;
        final PassiveGPSListener passiveGPSListener = mPassiveGPSListener;
        // 1. param
        final int strategyState = didiNLPManager != null && mDIDINLPAllowed && didiNLPFilter != null ? 1 : 0;
        // Set to 1 when the filter reports that replacement is allowed for the current Google FLP
        // fix.
        final int abtestDenied = didiNLPFilter != null && didiNLPFilter.isReplacementStrategyAllowed(googleFlpLocation) ? 1 : 0;
        // The flags are ORed together, for example allowed=1 and replacement=2 with the internal
        // switch off gives 3, and all three on gives 7.
        final long strategyFlags = buildFlags(strategyState != 0 ? STRATEGY_FLAG_DIDI_NLP_ALLOW : 0,
                abtestDenied != 0 ? STRATEGY_FLAG_DIDI_NLP_STRATEGY_ALLOW : 0,
                mDIDINLPStrategyABTestAllowd ? STRATEGY_FLAG_DIDI_NLP_ABTEST_ALLOW : 0);
        // 2. service ab
        if (strategyState == 0 || abtestDenied == 0) {
            retrieveLocationNormal(callback, strategyFlags);
            return;
        }
        // 3. internal ab
        if (!mDIDINLPStrategyABTestAllowd) {
            retrieveLocationNormal(callback, strategyFlags);
            // stat
            trackDIDINLPABTestDenied();
            return;
        }

        // Clearing the marker here keeps an earlier round's Google FLP delivery from suppressing
        // this round's callback.
        mNotifiedGoogleFLPLocation = null;
        // run
        final DIDILocation lastGpsLoc = passiveGPSListener == null ? null : passiveGPSListener.getLastGpsLocation();
        if (lastGpsLoc != null) {
            didiNLPManager.updateHistoryGPSData(lastGpsLoc);
        }
        didiNLPManager.didiNetworkLocateAsyn(new DIDINLPManager.DIDINLPLocationCallback() {
            // Captured when the callback object is built, so the tracked "et" is the time from the
            // request to its answer.
            private final long mStartTick = SystemClock.elapsedRealtime();

            @Override
            public void onDIDINLPLocationSucc(DIDILocation didiNLPLoc) {
                if (mNotifiedGoogleFLPLocation != null) {
                    return;
                }
                // A better DIDINLPManager fix is delivered with the flags attached, otherwise the
                // normal path answers instead; both outcomes are tracked, with notify set to 1 or
                // 0.
                if (didiNLPFilter.isDIDINLPBetter(didiNLPLoc, googleFlpLocation)) {
                    putStrategyFlags(didiNLPLoc, strategyFlags);
                    notifyLocationChanged(callback, didiNLPLoc);
                    trackDIDINLPResult(googleFlpLocation, didiNLPLoc, 0, true, mStartTick);
                } else {
                    retrieveLocationNormal(callback, strategyFlags);
                    trackDIDINLPResult(googleFlpLocation, didiNLPLoc, 0, false, mStartTick);
                }
            }

            @Override
            public void onDIDINLPLocationFail(ErrInfo errInfo) {
                if (mNotifiedGoogleFLPLocation != null) {
                    return;
                }
                retrieveLocationNormal(callback, strategyFlags);
                trackDIDINLPResult(googleFlpLocation, null, errInfo.getErrNo(), false, mStartTick);
            }
        });
    }

    /**
     * Reads the current Google FLP, OS network and GPS fixes, picks one, attaches the strategy
     * flags and delivers it, or delivers an error when none is available.
     */
    private void retrieveLocationNormal(LocConfessor.RetrieveLocationCallback callback, long strategyFlags) {
        // 参数
        final Location googleFlpLocation = (mGoogleFLPManager != null ? mGoogleFLPManager.getGoogleFlpLoc() : null);
        final OSLocationWrapper nlpLocation = (mSystemNLPManager != null ? mSystemNLPManager.getOriginNLPLocation() : null);
        final DIDILocation gpsLocation = (null != gpsManagerWrapper ? gpsManagerWrapper.getGpsLocation() : null);
        final DIDILocation lastGpsLocation = (gpsManagerWrapper != null ? gpsManagerWrapper.getLastGpsLocation() : null);

        DIDILocation targetLocation;

        // With no fusion filter the priority is Google FLP, then OS network, then current GPS,
        // then last GPS.
        if (fusionFilter != null) {
            // 优化
            targetLocation = fusionFilter.getTargetLocation(googleFlpLocation, nlpLocation, gpsLocation, lastGpsLocation);
        } else if (googleFlpLocation != null) {
            targetLocation = DIDILocation.loadFromSystemLoc(googleFlpLocation, ETraceSource.googleflp, Utils.getCoordinateType());
        } else if (nlpLocation != null) {
            targetLocation = DIDILocation.loadFromSystemLoc(nlpLocation, ETraceSource.nlp, Utils.getCoordinateType());
        } else if (gpsLocation != null) {
            targetLocation = gpsLocation;
        } else if (lastGpsLocation != null) {
            targetLocation = lastGpsLocation;
        } else {
            targetLocation = null;
        }
        if (targetLocation != null) {
            putStrategyFlags(targetLocation, strategyFlags);
            notifyLocationChanged(callback, targetLocation);
        } else {
            ErrInfo errInfo = produceErr();
            int errNo = errInfo.getErrNo();
            notifyLocationError(callback, errNo, errInfo);
        }
    }

    /**
     * Maps the source "googleflp", "nlp" or "gps" to 1000, 1001 or 1002, and any other source to
     * -1. located is true for any non-null fix, even one with an unknown source; channel is fixed
     * at 3 and event at 1.
     */
    private void reportGeneralResult(DIDILocation loc, int from) {
        int sourceType;
        boolean located;
        float accuracy;
        int channel;
        int event = 1;

        channel = 3;

        sourceType = -1;
        located = false;
        accuracy = -1;
        if (loc != null) {
            switch (loc.getSource()) {
                case "googleflp":
                    sourceType = 1000;
                    break;
                case "nlp":
                    sourceType = 1001;
                    break;
                case "gps":
                    sourceType = 1002;
                    break;
                default:
                    break;
            }
            located = true;
            accuracy = (loc.getAccuracy());
        }

        OmegaUtils.trackGeneralResult(appId, sourceType, located, from, accuracy, event, channel);
    }

    private void initGoogleFlpManager() {
        //初始化Google FLP 服务
        mGoogleFLPManager = new NewGoogleFLPManager(mContext);
        // mDirectLocationListener is read on each update, so a listener set after start() still
        // receives Google FLP fixes and none are forwarded once stop() nulls it.
        mGoogleFLPManager.setLocationListener(new GoogleFLPListener() {
            @Override
            public void onLocationChanged(Location location) {
                //回传
                if (mDirectLocationListener != null) {
                    DIDILocation didiLoc = DIDILocation
                            .loadFromSystemLoc(location, ETraceSource.googleflp, Utils.getCoordinateType());
                    LocNTPHelper.adjustLocTimestampWhenDispatch(didiLoc);
                    mDirectLocationListener.onLocationUpdate(didiLoc, 0);
                }
            }
        });
        mGoogleFLPManager.init(1000);
    }

    /**
     * 通知定位回调
     */
    private void notifyLocationChanged(final LocConfessor.RetrieveLocationCallback callback, final DIDILocation location) {
        if (!isStarted) {
            return;
        }
        //校正时间为真实时间
        LocNTPHelper.adjustLocTimestampWhenDispatch(location);
        callback.onLocationChanged(location);

        // 记录已回调的google定位，使未返回的滴滴NLP结果不再回调
        if (TextUtils.equals(location.getSource(), ETraceSource.googleflp.toString())) {
            mNotifiedGoogleFLPLocation = location;
            if (mDIDINLPManager != null) {
                mDIDINLPManager.cleanLastLocCache();
            }
        }
    }

    private void notifyLocationError(final LocConfessor.RetrieveLocationCallback callback, int errorNo, final ErrInfo errInfo) {
        if (!isStarted) {
            return;
        }
        callback.onLocationError(errorNo, errInfo);
    }

    /**
     * 定位错误处理
     */
    private ErrInfo produceErr() {
        ErrInfo errInfo = new ErrInfo();
        // Error 101 is returned when permission is missing or GPS is off, 301 when those pass but
        // there is no network connection, and 1000 otherwise.
        if (Utils.isLocationPermissionGranted(mContext) && SensorMonitor.getInstance(mContext).isGpsEnabled()) {
            //网络错误原因
            if (!NetUtils.isNetWorkConnected(mContext)) {
                errInfo.setErrNo(301);
                errInfo.setErrMessage("网络连接错误，请检查网络。");
            } else {
                errInfo.setErrNo(1000);
                errInfo.setErrMessage("其他原因引起的定位失败。");
            }
        } else {
            errInfo.setErrNo(101);
            errInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        }

        return errInfo;
    }

    private void trackDIDINLPABTestDenied() {
        // Only the share of calls selected by DIDI_NLP_STAT_PERCENT is reported.
        if (OmegaUtils.isSampledByPercent(DIDI_NLP_STAT_PERCENT)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 0);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    private void trackDIDINLPResult(Location lastGoogleFlpLoc, DIDILocation didiNLPLoc, int errCode, boolean result, long startTick) {
        if (OmegaUtils.isSampledByPercent(DIDI_NLP_STAT_PERCENT)) {
            Event event = new Event("locsdk_global_didinlp_result");
            event.putAttr("ab_replace", 1);
            event.putAttr("err_code", errCode);
            event.putAttr("notify", result ? 1 : 0);
            event.putAttr("provider", didiNLPLoc != null ? didiNLPLoc.getProvider() : "null");
            event.putAttr("has_googleflp", lastGoogleFlpLoc != null ? "1" : "0");
            event.putAttr("et", SystemClock.elapsedRealtime() - startTick);
            event.putNetType();
            OmegaSDK.trackEvent(event);
        }
    }

    /**
     * ORs every argument together and returns 0 for a null or empty array, for example (1, 0, 4)
     * gives 5.
     */
    private static long buildFlags(long... flags) {
        long rtn = 0;
        if (flags != null && flags.length > 0) {
            for (long f : flags) {
                rtn |= f;
            }
        }
        return rtn;
    }

    private static void putStrategyFlags(DIDILocation loc, long flags) {
        // The flags are written only when the location carries an extra bundle; otherwise they are
        // silently dropped.
        if (loc != null && loc.getExtra() != null) {
            loc.getExtra().putLong("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STRATEGY_FLAGS", flags);
        }
    }

    /**
     * Keeps the latest passive GPS fix for the DIDINLPManager history; the field is volatile so a
     * fix written by the callback is visible to retrieveLocation() on another thread.
     */
    private class PassiveGPSListener implements GpsManager.GPSListener {

        private volatile OSLocationWrapper mLastGpsLocation;

        @Override
        public void onLocationChanged(OSLocationWrapper aposLocation) {
            mLastGpsLocation = aposLocation;
        }

        DIDILocation getLastGpsLocation() {
            return DIDILocation.loadFromSystemLoc(mLastGpsLocation, ETraceSource.gps, Utils.getCoordinateType());
        }
    }

}
