/*
 * Chooses a location for each retrieval request from the Google fused provider, the system network
 * provider, GPS and, when remote switches allow, the DIDINLPManager network locator. start()
 * builds the providers according to ApolloProxy switches and sets isStarted last. stop() tears
 * them down and clears isStarted, so any later result is dropped by the notify methods.
 * retrieveLocation either goes straight to the fixed-priority fallback in retrieveLocationNormal,
 * or asks DIDINLPManager asynchronously and falls back when that fails or is not judged better. A
 * bitmask recording which switches held is stored on each location it delivers, while fused and
 * GPS manager callbacks push fixes to the direct listener as they arrive.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.util.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

class PlayServiceLocationStrategy implements ILocationStrategy {

    /**
     * Bits OR-ed by buildFlags into the mask stored on delivered locations; for example, NLP
     * allowed and replacement allowed with the AB switch off gives 0x01 | 0x02 = 3.
     */
    private static final long STRATEGY_FLAG_DIDI_NLP_ALLOW = 0x01;
    private static final long STRATEGY_FLAG_DIDI_NLP_STRATEGY_ALLOW = 0x02;
    private static final long STRATEGY_FLAG_DIDI_NLP_ABTEST_ALLOW = 0x04;

    /**
     * Sampling percent for the DIDINLP statistics events, read once when the class initializes, so
     * later remote config changes are not seen here.
     */
    private static final int DIDI_NLP_STAT_PERCENT = ApolloProxy.getInstance()
            .getGlobalDIDINLPStatPercent();

    private final Context mContext;

    private GoogleFLPManager mGoogleFLPManager;
    private OSNLPManager mSystemNLPManager;
    /**
     * Set when a googleflp-sourced location is delivered; pending DIDINLP callbacks deliver only
     * while this is still null, so they stay silent once a fused result has gone out.
     */
    private DIDILocation mNotifiedGoogleFLPLocation;
    private GpsManager mGpsManager;
    /**
     * Receives fixes pushed directly by the fused and GPS manager listeners; those pushes are
     * skipped while it is null, and stop() nulls it.
     */
    private LocationUpdateInternalListener mDirectLocationListener;
    private WifiManagerWrapper mWifiManagerWrapper;
    private DIDINLPFilter mDIDINLPFilter;
    private DIDINLPManager mDIDINLPManager;
    private boolean mIsOnlyOSLocation = false;
    /**
     * Both switches are copied from ApolloProxy only in start(), so retrieval uses the values from
     * the last start.
     */
    private boolean mDIDINLPAllowed = false;
    private boolean mDIDINLPStrategyABTestAllowd = false;

    private PassiveGPSListener mPassiveGPSListener;
    private StrategyInterceptor<Location> mFilterJumpGPSInterceptor;

    /**
     * Stored by start() and passed to OmegaUtils.trackGeneralResult when a general result is
     * reported.
     */
    private String appId;

    public PlayServiceLocationStrategy(Context context) {
        // The application context is kept so this long-lived strategy does not hold on to a
        // shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void start(String appId) {
        this.appId = appId;

        initGoogleFlpManager();

        mSystemNLPManager = OSNLPManager.getInstance();
        mSystemNLPManager.init(mContext);
        mSystemNLPManager.start();

        // Without the GPS monitor switch, mGpsManager stays null, so getGpsLocation and
        // getLastValidGps return null and no GPS fixes are pushed to the direct listener.
        if (ApolloProxy.getInstance().isUseGpsMonitor()) {
            initGpsManager();
        }

        mDIDINLPAllowed = ApolloProxy.getInstance().isGlobalDIDINLPAllowed();
        mDIDINLPStrategyABTestAllowd = ApolloProxy.getInstance()
                .isGlobalDIDINLPReplacementStrategyAllowed();

        // The manager, filter and passive GPS listener are created together, and retrieveLocation
        // treats the DIDINLP path as available only when the manager and filter exist.
        if (mDIDINLPAllowed) {
            mDIDINLPManager = new DIDINLPManager(mContext);
            mDIDINLPManager.start();

            mDIDINLPFilter = new DIDINLPFilter(mContext, true);
            mDIDINLPFilter.start();

            // 初始化被动GPS
            mPassiveGPSListener = new PassiveGPSListener();
            GpsManager.getInstance().requestPassiveListener(mContext, mPassiveGPSListener);
        } else {
            // 如果没有启用DIDINLP，如果开启了全局开时扫描wifi或者即使是关的也允许时扫描WiFi
            if (com.telvevan.common.tracesdk.ApolloProxy.getInstance().isGlobalCollectEnabled() ||
                    ApolloProxy.getInstance().isAlwaysScanWifiAllowed()) {
                mWifiManagerWrapper = WifiManagerWrapper.getInstance();
                mWifiManagerWrapper.init(mContext);
            }
        }

        // The GpsManager singleton is initialized here even when GPS monitoring is off, with a
        // null mode argument.
        GpsManager.getInstance().init(mContext, null);

        // Set last so that notify methods deliver results only after every provider above has been
        // created.
        isStarted = true;
    }

    @Override
    public void stop() {
        // Each provider is null-checked before it is stopped and then nulled, so stop() also works
        // after a start that created only some of them.
        if (mGoogleFLPManager != null) {
            mGoogleFLPManager.destory();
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
        if (mPassiveGPSListener != null) {
            GpsManager.getInstance().removePassiveListener(mContext, mPassiveGPSListener);
            mPassiveGPSListener = null;
        }

        // Clearing the direct listener makes any fused or GPS callback that still fires skip its
        // push.
        mDirectLocationListener = null;
        mNotifiedGoogleFLPLocation = null;

        destroyGps();
        // Once this is false, DIDINLP callbacks that arrive late reach notify methods that drop
        // them.
        isStarted = false;
    }

    private void initGpsManager() {
        // The jump-filter interceptor is registered before init and before the listener is set,
        // and destroyGps removes it again from the shared singleton.
        mGpsManager = GpsManager.getInstance();
        mFilterJumpGPSInterceptor = FilterJumpGPSStrategyInterceptor.getInstance(mContext);
        mGpsManager.addInterceptor(mFilterJumpGPSInterceptor);
        mGpsManager.init(mContext, Config.getConigLocateMode());
        mGpsManager.setLocationListener(new GpsManager.GPSListener() {
            @Override
            public void onLocationChanged(Location gpsLocation) {
                if (mDirectLocationListener != null) {
                    // The third argument is 0 when EvilTransform.isOutOfMainLand is true and 1
                    // otherwise, unlike the fixed 0 used for GPS fixes elsewhere in this class.
                    DIDILocation location =
                            DIDILocation.loadFromSystemLoc(gpsLocation, ETraceSource.gps,
                                    EvilTransform.isOutOfMainLand(gpsLocation) ? 0 : 1);
                    // The timestamp is adjusted before dispatch, the same way
                    // notifyLocationChanged does on the retrieval path.
                    LocNTPHelper.adjustLocTimestampWhenDispatch(location);
                    mDirectLocationListener.onLocationUpdate(location, 0L);
                }
            }
        });
    }

    private void destroyGps() {
        if (mGpsManager != null) {
            // The listener and interceptor are detached before destroy() because GpsManager is a
            // shared singleton that other code may still hold.
            mGpsManager.setLocationListener(null);
            mGpsManager.removeInterceptor(mFilterJumpGPSInterceptor);
            mGpsManager.destroy();
            mGpsManager = null;
        }
    }

    @Override
    public void retrieveLocation(@NonNull final LocConfessor.RetrieveLocationCallback callback) {

        // The fused fix is read once and used both for the replacement check and for the later
        // better-than comparison in the callback.
        final Location googleFLPLocation =
                mGoogleFLPManager != null ? mGoogleFLPManager.getGoogleFlpLoc() : null;

        // 取字段的本地快照，避免判断过程中被其他线程修改
        final DIDINLPManager sDIDINLPManager = mDIDINLPManager;
        final DIDINLPFilter sDIDINLPFilter = mDIDINLPFilter;
        final PassiveGPSListener sPassiveGPSListener = mPassiveGPSListener;

        // DIDINLP is usable only when the switch was on at start and both the manager and filter
        // snapshots are non-null.
        boolean didiNLPAllowed = mDIDINLPAllowed && sDIDINLPManager != null && sDIDINLPFilter != null;
        boolean replacementAllowed = sDIDINLPFilter != null && sDIDINLPFilter.isReplacementStrategyAllowed(googleFLPLocation);
        boolean isDIDINLPStrategyABTestAllowd = mDIDINLPStrategyABTestAllowd;

        // For example, if the NLP is allowed, replacement is refused and the AB switch is on, the
        // mask is 0x01 | 0 | 0x04 = 5.
        final long strategyFlags = buildFlags(didiNLPAllowed ? STRATEGY_FLAG_DIDI_NLP_ALLOW : 0,
                replacementAllowed ? STRATEGY_FLAG_DIDI_NLP_STRATEGY_ALLOW : 0,
                isDIDINLPStrategyABTestAllowd ? STRATEGY_FLAG_DIDI_NLP_ABTEST_ALLOW : 0);
        // If the NLP is unavailable or replacement is refused, the normal path runs. If both hold,
        // the AB switch picks between the async NLP path and the normal path plus a
        // denied-statistics event.
        if (!(didiNLPAllowed && replacementAllowed)) {
            retrieveLocationNormal(callback, strategyFlags);
        } else if (isDIDINLPStrategyABTestAllowd) {
            // Reset so that the async callback may deliver; notifyLocationChanged sets it again if
            // a fused location goes out first.
            mNotifiedGoogleFLPLocation = null;
            if (sPassiveGPSListener != null) {
                // The latest passive GPS fix, when there is one, is fed into the NLP history
                // before the request is made.
                DIDILocation gpsLocation = sPassiveGPSListener.getLastGpsLocation();
                if (gpsLocation != null) {
                    sDIDINLPManager.updateHistoryGPSData(gpsLocation);
                }
            }
            final Location sGoogleFLPLocation = googleFLPLocation;
            sDIDINLPManager.didiNetworkLocateAsyn(new DIDINLPManager.DIDINLPLocationCallback() {

                // The tick is taken when the callback is created, just before the request, and
                // trackDIDINLPResult turns it into the elapsed-time attribute.
                private long mStartTick = SystemClock.elapsedRealtime();

                @Override
                public void onDIDINLPLocationSucc(DIDILocation location) {
                    // google FLP回调后DIDINLP不继续回调
                    if (mNotifiedGoogleFLPLocation == null) {
                        // If the filter prefers the NLP fix over the fused fix, the NLP fix is
                        // delivered with the flags. Otherwise the normal path reads the providers
                        // again and delivers its choice.
                        if (sDIDINLPFilter.isDIDINLPBetter(location, sGoogleFLPLocation)) {
                            putStrategyFlags(location, strategyFlags);
                            notifyLocationChanged(callback, location);
                            trackDIDINLPResult(sGoogleFLPLocation, location, 0, true, mStartTick);
                        } else {
                            retrieveLocationNormal(callback, strategyFlags);
                            trackDIDINLPResult(sGoogleFLPLocation, location, 0, false, mStartTick);
                        }
                    }
                }

                @Override
                public void onDIDINLPLocationFail(ErrInfo error) {
                    // google FLP回调后DIDINLP不继续回调
                    if (mNotifiedGoogleFLPLocation == null) {
                        // On failure the request falls back to the normal path, and the error
                        // number is recorded with notified set to false.
                        retrieveLocationNormal(callback, strategyFlags);

                        trackDIDINLPResult(sGoogleFLPLocation, null, error.getErrNo(), false,
                                mStartTick);
                    }
                }
            });
        } else {
            retrieveLocationNormal(callback, strategyFlags);
            trackDIDINLPABTestDenied();
        }
    }

    private DIDILocation getGpsLocation() {
        OSLocationWrapper systemGpsLocation = null;
        DIDILocation didiLocation = null;
        // A current GPS fix is used only when the manager exists and reports it valid; it is
        // tagged with source gps and a third argument of 0.
        if (mGpsManager != null && mGpsManager.isGpsLocationValid()) {
            systemGpsLocation = mGpsManager.getGpsLocation();
            if (systemGpsLocation != null) {
                didiLocation = DIDILocation.loadFromSystemLoc(systemGpsLocation, ETraceSource.gps, 0);
            }
        }
        return didiLocation;
    }

    private DIDILocation getLastValidGps() {
        OSLocationWrapper lastValidSystemGpsLocation = null;
        DIDILocation didiLocation = null;
        // Unlike getGpsLocation, this does not check current validity; it returns whatever fix the
        // manager last kept as valid.
        if (mGpsManager != null) {
            lastValidSystemGpsLocation = mGpsManager.getLastValidSystemGpsLocation();

            if (lastValidSystemGpsLocation != null) {
                didiLocation = DIDILocation.loadFromSystemLoc(
                        lastValidSystemGpsLocation, ETraceSource.gps, 0);
            }
        }
        return didiLocation;
    }

    private void retrieveLocationNormal(@NonNull final LocConfessor.RetrieveLocationCallback callback,
                                        long strategyFlags) {
        final Location googleFLPLocation = mGoogleFLPManager != null ? mGoogleFLPManager
                .getGoogleFlpLoc() : null;
        final Location nlpLocation = mSystemNLPManager != null ? mSystemNLPManager
                .getNLPLocation() : null;

        // GPS定位
        final DIDILocation gpsLocation = getGpsLocation();
        // lastValidGps
        final DIDILocation lastValidGps = getLastValidGps();

        // The first non-null source wins, in the order fused, system network, current GPS, last
        // valid GPS. For example, with no fused fix but a network fix, the result is sourced nlp.
        DIDILocation followedDidiLocation = null;
        if (googleFLPLocation != null) {
            followedDidiLocation = DIDILocation.loadFromSystemLoc(googleFLPLocation, ETraceSource.googleflp,0);
        } else if (nlpLocation != null) {
            followedDidiLocation = DIDILocation.loadFromSystemLoc(nlpLocation, ETraceSource.nlp,0);
        } else if (gpsLocation != null) {
            followedDidiLocation = gpsLocation;
        } else if (lastValidGps != null) {
            followedDidiLocation = lastValidGps;
        }

        // In SAVE_GPS_POWER mode, each normal retrieval schedules a single GPS locate after the
        // current listen interval, whether or not a location was found here.
        if (Config.getConigLocateMode().ordinal() == Config.LocateMode.SAVE_GPS_POWER.ordinal() && mGpsManager != null) {
            mGpsManager.delayExecuteSingleGpsLocate(mLocListenInterval);
        }

        if (followedDidiLocation != null) {
            putStrategyFlags(followedDidiLocation, strategyFlags);
            notifyLocationChanged(callback, followedDidiLocation);
        } else {
            // With no source available, produceErr classifies the failure and its number is passed
            // both as the type and inside the ErrInfo.
            ErrInfo errInfo = produceErr();
            int errorNo = errInfo.getErrNo();
            notifyLocationError(callback, errInfo.getErrNo(), errInfo);
        }
    }

    private void reportGeneralResult(DIDILocation location, int errorNo) {
        // Provider codes are 1000 for googleflp, 1001 for nlp and 1002 for gps; other sources keep
        // -1. A null location reports provider -1, accuracy -1 and success false.
        int provider = -1;
        float accuracy = -1;
        if (location != null) {
            switch (location.getSource()) {
                case "googleflp":
                    provider = 1000;
                    break;
                case "nlp":
                    provider = 1001;
                    break;
                case "gps":
                    provider = 1002;
                    break;
            }
            accuracy = location.getAccuracy();
        }

        OmegaUtils.trackGeneralResult(appId, provider, location != null, errorNo,
                accuracy, 0, 1);
    }

    @Override
    public void updateLocListenInterval(long interval) {
        // The new interval is used by the next SAVE_GPS_POWER scheduling in retrieveLocationNormal
        // and is passed on to the NLP manager when one exists.
        mLocListenInterval = interval;
        if (mDIDINLPManager != null) {
            mDIDINLPManager.setInterval(interval);
        }
    }

    @Override
    public void setDirectLocationListener(
            LocationUpdateInternalListener locationUpdateInternalListener) {
        mDirectLocationListener = locationUpdateInternalListener;
    }

    @Override
    public void updateListenersInfo(StringBuilder sb) {

    }

    @Override
    public void updateLocateMode(Config.LocateMode mode) { }

    private void initGoogleFlpManager() {
        mGoogleFLPManager = new GoogleFLPManager(mContext);
        mGoogleFLPManager.setLocationListener(new GoogleFLPManager.GoogleFLPListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fused fixes are pushed to the direct listener as they arrive, tagged googleflp
                // with a third argument of 0 and with the timestamp adjusted.
                if (mDirectLocationListener != null) {
                    DIDILocation dLoc =
                            DIDILocation
                                    .loadFromSystemLoc(location, ETraceSource.googleflp, 0);
                    LocNTPHelper.adjustLocTimestampWhenDispatch(dLoc);
                    mDirectLocationListener.onLocationUpdate(dLoc, 0L);
                }
            }
        });
        mGoogleFLPManager.init(1000L);
    }

    /**
     * Volatile so that a value written by updateLocListenInterval is seen by whichever thread runs
     * retrieveLocationNormal, including the async callback path.
     */
    private volatile long mLocListenInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();

    /**
     * Volatile gate read by both notify methods; start() sets it and stop() clears it, possibly
     * from a thread other than the one delivering results.
     */
    private volatile boolean isStarted = false;

    private void notifyLocationChanged(@NonNull final LocConfessor.RetrieveLocationCallback callback,
                                       DIDILocation location) {
        if (isStarted) {
            //通知回调前,调整timestamp为服务器时间
            LocNTPHelper.adjustLocTimestampWhenDispatch(location);
            callback.onLocationChanged(location);

            // Recording a delivered fused location silences any pending DIDINLP callback, and the
            // NLP manager's last-location cache is cleared.
            if (TextUtils.equals(location.getSource(), ETraceSource.googleflp.toString())) {
                mNotifiedGoogleFLPLocation = location;

                if (mDIDINLPManager != null) {
                    mDIDINLPManager.cleanLastLocCache();
                }
            }
        }
    }

    private void notifyLocationError(@NonNull final LocConfessor.RetrieveLocationCallback callback, int type,
                                     ErrInfo errInfo) {
        // Errors are dropped after stop() in the same way as locations.
        if (isStarted) {
            callback.onLocationError(type, errInfo);
        }
    }

    private ErrInfo produceErr() {
        ErrInfo errInfo = new ErrInfo();
        // Missing permission or GPS turned off gives 101; otherwise no network gives 301, and
        // anything else gives 1000.
        if (Utils.isLocationPermissionGranted(mContext)
                && SensorMonitor.getInstance(mContext).isGpsEnabled()) {
            boolean connected = NetUtils.isNetWorkConnected(mContext);
            if (!connected) {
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

    /**
     * 统计DIDINLP替换策略AB测试未开启
     */
    private void trackDIDINLPABTestDenied() {
        //按采样百分比统计
        if (OmegaUtils.isSampledByPercent(DIDI_NLP_STAT_PERCENT)) {
            // ab_replace 0 marks requests where the DIDINLP path qualified but the AB switch was
            // off; only the sampled percentage of these requests is recorded.
            Event evt = new Event("locsdk_global_didinlp_result");
            evt.putAttr("ab_replace", 0);
            evt.putNetType();
            OmegaSDK.trackEvent(evt);
        }
    }

    /**
     * 统计DIDINLP定位结果
     *
     * @param err         0-成功，否则为错误码
     * @param notified    DIDINLP定位是否回调给调用方
     * @param startCostMs 开始定位时的elapsedRealtime
     */
    private void trackDIDINLPResult(Location googleFlpLoc, DIDILocation didinlp, int err,
                                    boolean notified, long startCostMs) {
        //按采样百分比统计
        if (OmegaUtils.isSampledByPercent(DIDI_NLP_STAT_PERCENT)) {
            // Same event name with ab_replace 1. For example, a start tick of 5000 and a current
            // tick of 5320 record et as 320 ms, and a failed request records provider as null.
            Event evt = new Event("locsdk_global_didinlp_result");
            evt.putAttr("ab_replace", 1);
            evt.putAttr("err_code", err);
            evt.putAttr("notify", notified ? 1 : 0);
            evt.putAttr("provider", didinlp != null ? didinlp.getProvider() : "null");
            evt.putAttr("has_googleflp", googleFlpLoc != null ? "1" : "0");
            evt.putAttr("et", SystemClock.elapsedRealtime() - startCostMs);
            evt.putNetType();
            OmegaSDK.trackEvent(evt);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static long buildFlags(long... values) {
        long flags = 0;
        if (values != null && values.length > 0) {
            for (long flag : values) {
                flags |= flag;
            }
        }
        return flags;
    }

    private static void putStrategyFlags(DIDILocation location, long strategyFlags) {
        // The flags are written only when the location has an extras bundle; otherwise they are
        // silently not stored.
        if (location != null && location.getExtra() != null) {
            location.getExtra().putLong("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STRATEGY_FLAGS", strategyFlags);
        }
    }

    /**
     * 被动GPS监听
     */
    private class PassiveGPSListener implements GpsManager.GPSListener {
        /**
         * Written by the passive GPS callback and read by retrieveLocation, possibly on different
         * threads.
         */
        private volatile android.location.Location mLastGpsLocation;
        private volatile long mLastGpsMillis = 0;

        @Override
        public void onLocationChanged(android.location.Location dLoc) {
            mLastGpsLocation = dLoc;
            mLastGpsMillis = System.currentTimeMillis();
        }

        /**
         * 根据被动GPS返回的最后一帧，生成DIDILocation
         */
        DIDILocation getLastGpsLocation() {
            // The timestamp passed is the wall-clock time when the fix was received, not the time
            // stored in the fix, and the coordinate type comes from Utils.
            return DIDILocation.convert2DidiLocation(mLastGpsLocation,
                    "gps", Utils.getCoordinateType(), mLastGpsMillis);
        }
    }
}
