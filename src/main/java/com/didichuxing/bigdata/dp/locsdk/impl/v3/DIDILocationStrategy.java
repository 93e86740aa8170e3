/*
 * Picks a location for a one-shot retrieval by trying sources in order. It first uses a recent
 * GPS/FLP fix from the shared GPSFLPUnifier. When there is none, it uses the Google FLP or OS
 * network location outside the mainland, and the DIDI network locator otherwise. start builds the
 * source managers and stop tears them down, so retrieveLocation relies on start having run.
 * mNotifiedGPSOrFLPLocation is shared with the asynchronous network callbacks, so a GPS/FLP fix
 * already delivered silences a network answer arriving later. appyCurrentConfig pushes config
 * changes into the unifier and creates or drops the Google FLP manager when the locate mode
 * changes.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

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
import com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp.GoogleFLPManager;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Locale;

/**
 * gpsflp统一了输出的loc，googleflp\nlp的loc做分别输出
 */
public class DIDILocationStrategy implements ILocationStrategy {

    /**
     * Null while the locate mode is SAVE_GPS_POWER and after stop; each use checks it for null
     * first.
     */
    private GoogleFLPManager mGoogleFlpManager;

    private Context mContext;
    private DIDINLPManager mDidiNlpManager;
    private OSNLPManager mOSNlpManager;
    private GPSFLPUnifier mGPSFLPUnifier;
    private LocationUpdateInternalListener mDirectLocationListener;
    /**
     * Last GPS/FLP fix handed to a retrieval callback; while it is non-null, pending DIDI network
     * callbacks deliver nothing. It is cleared when a retrieval finds no usable GPS/FLP fix, and
     * on stop.
     */
    private DIDILocation mNotifiedGPSOrFLPLocation;
    /**
     * Read from ApolloProxy in start and reset in stop; when false, retrieveLocation discards
     * fixes whose source is SOURCE_FLP_INERTIAL.
     */
    private boolean mInertialAsNormal = false;//惯导定位在正常模式是否使用
    /**
     * Volatile because updateLocListenInterval writes it from the work thread, not the caller's
     * thread.
     */
    private volatile long mLocListenInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    /**
     * Mode the managers were last built for; appyCurrentConfig compares the current config against
     * it to detect a change.
     */
    private Config.LocateMode mCurrentLocateMode;

    /**
     * Holds the application context rather than the one passed in; no source manager exists until
     * start.
     */
    DIDILocationStrategy(Context context) {
        mCurrentLocateMode = Config.getFinalLocateMode();
        mContext = context.getApplicationContext();
    }

    @Override
    public void start(String apiKey) {
        mCurrentLocateMode = Config.getFinalLocateMode();
        // The unifier is set up first and registers mDirectLocationListener as it stands at this
        // moment, so setDirectLocationListener must be called before start for that listener to
        // get fixes.
        initGPSFLP();
        initGoogleFlpManager();
        initDIDINlpManager();
        initOSNlpManager();
        SensorMonitor.getInstance(mContext).start();

        mInertialAsNormal = ApolloProxy.getInstance().enableInertialVDRAsNormal();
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

    /**
     * Google FLP is not created in SAVE_GPS_POWER mode; init always gets 1000, whether called from
     * start or from a mode change.
     */
    private void initGoogleFlpManager() {
        if (Config.getFinalLocateMode() != Config.LocateMode.SAVE_GPS_POWER) {
            mGoogleFlpManager = new GoogleFLPManager(mContext);
            mGoogleFlpManager.init(1000);
        }
    }

    /**
     * Releases the same sources start created and resets the inertial flag, so the next start
     * reads it again.
     */
    @Override
    public void stop() {
        destroyGPSFLP();
        destroyGoogleFlpManager();
        destroyDIDINlpManager();
        destroyOSNlpManager();
        SensorMonitor.getInstance(mContext).stop();
        mInertialAsNormal = false;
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

    private void destroyGoogleFlpManager() {
        if (mGoogleFlpManager != null) {
            mGoogleFlpManager.destroy();
            mGoogleFlpManager = null;
        }
    }

    /**
     * Permission is checked first: without it the callback gets error 101 and no location source
     * is touched.
     */
    @Override
    public void retrieveLocation(@NonNull LocConfessor.RetrieveLocationCallback retrieveLocationCallback) {

        if (!Utils.isPermissionStrategyAllowed(mContext)) {
            ErrInfo errInfoPermission = new ErrInfo();
            produceErr(mContext, 101, errInfoPermission);
            retrieveLocationCallback.onLocationError(errInfoPermission.getErrNo(), errInfoPermission);
            return;
        }

        // An inertial fix counts only when mInertialAsNormal is set; otherwise it is treated as no
        // fix and the fallback sources are tried.
        DIDILocation lastLoc = mGPSFLPUnifier.getValidGPSFLPLocation();
        if (lastLoc != null && DIDILocation.SOURCE_FLP_INERTIAL.equals(lastLoc.getSource())
                && !mInertialAsNormal) {
            lastLoc = null;
        }

        DIDILocation outputLoc;

        if (lastLoc != null) {
            // The WGS84 copy decides the region: outside the mainland it is delivered as is,
            // inside it a clone of the unified fix is delivered instead.
            DIDILocation gpsFlpLocationMapABC = mGPSFLPUnifier.getGPSFLPLocationWGS84();
            boolean outOfMainland = EvilTransform.isOutOfMainLand(gpsFlpLocationMapABC.getLongitude(),
                    gpsFlpLocationMapABC.getLatitude());
            outputLoc = outOfMainland ? gpsFlpLocationMapABC : DIDILocation.cloneFrom(lastLoc);
            retrieveLocationCallback.onLocationChanged(outputLoc);
            // Recording the delivered fix makes DIDI network callbacks still pending drop their
            // result, and the DIDI NLP filter keeps it as the last position.
            mNotifiedGPSOrFLPLocation = outputLoc;
            mDidiNlpManager.setLastLoc4Filter(outputLoc);
        } else {
            // No usable GPS/FLP fix: clear the marker so network results may be delivered, and ask
            // the unifier to restart GPS.
            mNotifiedGPSOrFLPLocation = null;
            mGPSFLPUnifier.tryRebootGPS();

            Location googleFlpLoc = mGoogleFlpManager != null ? mGoogleFlpManager.getGoogleFlpLoc() : null;
            OSLocationWrapper oslNlpLocation = mOSNlpManager != null ? mOSNlpManager.getOriginNLPLocation() : null;
            Location nlpLoc = oslNlpLocation != null ? oslNlpLocation.getLocation() : null;

            // judgeOutOfMainLand prefers the Google FLP fix and falls back to OS NLP; with neither
            // it answers false, so the DIDI network locator runs.
            if (!judgeOutOfMainLand(googleFlpLoc, nlpLoc)) {
                didiNetworkLocate(retrieveLocationCallback);
            } else if (googleFlpLoc != null) {
                outputLoc = DIDILocation.loadFromSystemLoc(googleFlpLoc, ETraceSource.googleflp, 0);
                mDidiNlpManager.setLastLoc4Filter(outputLoc);
                LogHelper.forceLogBamai(String.format(Locale.ENGLISH,
                        "[roam loc]google flp: %.6f, %.6f, %.6f, %d",
                        googleFlpLoc.getLongitude(), googleFlpLoc.getLatitude(),
                        googleFlpLoc.getAccuracy(), googleFlpLoc.getTime()));
                retrieveLocationCallback.onLocationChanged(outputLoc);
            } else {
                // Outside the mainland without a Google FLP fix, the Apollo toggle decides whether
                // the DIDI network locator is still used.
                boolean taiwanLocEnable = Apollo.getToggle("locsdk_use_didi_nlp_taiwan").allow();
                LogHelper.forceLogBamai("[apollo] APOLLO_USE_DIDI_NLP_TAIWAN:" + taiwanLocEnable);
                if (taiwanLocEnable) {
                    didiNetworkLocate(retrieveLocationCallback);
                } else {
                    ErrInfo errInfoTaiwan = new ErrInfo();
                    outputLoc = null;

                    // With the toggle off, the raw OS NLP fix is returned if one exists.
                    if (nlpLoc != null) {
                        outputLoc = DIDILocation.loadFromSystemLoc(nlpLoc, ETraceSource.nlp, 0);
                        mDidiNlpManager.setLastLoc4Filter(outputLoc);
                        LogHelper.forceLogBamai(String.format(Locale.ENGLISH,
                                "[roam loc]nlp: %.6f, %.6f, %.6f, %d",
                                nlpLoc.getLongitude(), nlpLoc.getLatitude(),
                                nlpLoc.getAccuracy(), nlpLoc.getTime()));
                    }

                    // The request passed is null, so the 103 case cannot match. With permission
                    // and GPS on, the code becomes 301 when offline and 1000 when online;
                    // otherwise it is 101.
                    if (outputLoc == null && errInfoTaiwan.getErrNo() == 0) {
                        produceErr(errInfoTaiwan, null, mContext);
                    }

                    if (outputLoc != null) {
                        retrieveLocationCallback.onLocationChanged(outputLoc);
                    } else {
                        retrieveLocationCallback.onLocationError(errInfoTaiwan.getErrNo(), errInfoTaiwan);
                    }
                }
            }
        }
    }

    /**
     * Both callbacks act only while no GPS/FLP fix has been delivered since the last reset, so a
     * GPS/FLP result that arrives in parallel wins.
     */
    private void didiNetworkLocate(final LocConfessor.RetrieveLocationCallback retrieveLocationCallback) {
        DIDINLPManager.DIDINLPLocationCallback innerLocateCallback = new DIDINLPManager.DIDINLPLocationCallback() {

            @Override
            public void onDIDINLPLocationSucc(DIDILocation location) {
                //gpsflp也进来说明网络定位和gps\flp定位是并行触发的，最终应以gps\flp定位结果为准
                if (mNotifiedGPSOrFLPLocation == null) {
                    retrieveLocationCallback.onLocationChanged(location);
                }
            }

            @Override
            public void onDIDINLPLocationFail(ErrInfo errInfo) {
                if (mNotifiedGPSOrFLPLocation == null) {
                    // Without an OS NLP manager there is no backup, so the DIDI error is passed on
                    // unchanged.
                    if (mOSNlpManager == null) {
                        retrieveLocationCallback.onLocationError(errInfo.getErrNo(), errInfo);
                        return;
                    }

                    // On failure, the raw OS NLP fix serves as a backup: it is delivered, tracked
                    // with an Omega event and fed to the NLP filter. Only when it is also missing
                    // does the DIDI error go out.
                    OSLocationWrapper osLocationWrapper = mOSNlpManager.getOriginNLPLocation();
                    if (osLocationWrapper != null) {
                        DIDILocation back = DIDILocation.loadFromSystemLoc(osLocationWrapper, ETraceSource.nlp, 1);
                        retrieveLocationCallback.onLocationChanged(back);
                        OmegaSDK.trackEvent("nlp_backup_outer_loop");
                        LogHelper.logBamai("[network locate]: use nlp as backup");
                        mDidiNlpManager.setLastLoc4Filter(back);
                    } else {
                        retrieveLocationCallback.onLocationError(errInfo.getErrNo(), errInfo);
                    }
                }
            }
        };

        // Hands the current OS NLP fix to the DIDI manager before the request; mOSNlpManager is
        // used without a null check here, so start must have run.
        mDidiNlpManager.updateNlpLocation(DIDILocation.loadFromSystemLoc(mOSNlpManager.getOriginNLPLocation(), ETraceSource.nlp, 1));
        mDidiNlpManager.didiNetworkLocateAsyn(innerLocateCallback);
    }

    @Override
    public void updateListenersInfo(StringBuilder builder) {
    }


    /**
     * The update runs on the work thread, so the caller returns at once; the DIDI NLP manager gets
     * the interval only if it exists when the task runs.
     */
    @Override
    public void updateLocListenInterval(final long interval) {
        ThreadDispatcher.getWorkThread().run(new Runnable() {
            @Override
            public void run() {
                mLocListenInterval = interval;
                if (mDidiNlpManager != null) {
                    mDidiNlpManager.setInterval(interval);
                }
            }
        });
    }

    @Override
    public void setDirectLocationListener(LocationUpdateInternalListener locationUpdateInternalListener) {
        mDirectLocationListener = locationUpdateInternalListener;
    }

    /**
     * The unifier gets the flp flag and the mode on every call. The Google FLP manager changes
     * only when the mode differs from mCurrentLocateMode: entering SAVE_GPS_POWER destroys it, and
     * any other new mode creates one with init(1000).
     */
    @Override
    public void appyCurrentConfig(long newInterval) {
        mGPSFLPUnifier.applyUseFlp(Config.getUseFlp());
        mGPSFLPUnifier.applyLocateMode(Config.getFinalLocateMode(), newInterval);

        if (mCurrentLocateMode != Config.getFinalLocateMode()) {
            mCurrentLocateMode = Config.getFinalLocateMode();
            if (Config.getFinalLocateMode() == Config.LocateMode.SAVE_GPS_POWER) {
                destroyGoogleFlpManager();
            } else {
                initGoogleFlpManager();
            }
        }
    }

    private void initGPSFLP() {
        mGPSFLPUnifier = GPSFLPUnifier.getInstance();
        mGPSFLPUnifier.init(mContext);
        mGPSFLPUnifier.requestListenLoc(mDirectLocationListener);
    }

    /**
     * Detaches the listener from the shared unifier rather than shutting the unifier down. It also
     * clears the delivered-fix marker, so a later start begins with network callbacks allowed.
     */
    private void destroyGPSFLP() {
        if (mGPSFLPUnifier != null) {
            mGPSFLPUnifier.removeListenLoc(mDirectLocationListener);
            mGPSFLPUnifier = null;
        }

        mNotifiedGPSOrFLPLocation = null;
    }

    /**
     * Only one source decides: a Google FLP fix alone, even if an NLP fix exists; NLP only when
     * FLP is absent; with neither, false, meaning treat as mainland.
     */
    private boolean judgeOutOfMainLand(Location googleFlpLoc, Location nlpLoc) {
        if (googleFlpLoc != null) {
            boolean boundaryGoogleFlp = EvilTransform.isOutOfMainLand(googleFlpLoc.getLongitude(), googleFlpLoc.getLatitude());
            if (boundaryGoogleFlp) {
                LogHelper.logBamai(String.format(Locale.ENGLISH,
                        "boundary flp: %.6f, %.6f, %d",
                        googleFlpLoc.getLongitude(), googleFlpLoc.getLatitude(), googleFlpLoc.getTime()));
            }
            return boundaryGoogleFlp;
        } else if (nlpLoc != null) {
            boolean boundaryGoogleNlp = EvilTransform.isOutOfMainLand(nlpLoc.getLongitude(), nlpLoc.getLatitude());
            if (boundaryGoogleNlp) {
                LogHelper.logBamai(String.format(Locale.ENGLISH,
                        "boundary nlp: %.6f, %.6f, %d",
                        nlpLoc.getLongitude(), nlpLoc.getLatitude(), nlpLoc.getTime()));
            }
            return boundaryGoogleNlp;
        } else {
            return false;
        }
    }

    /**
     * Chooses a code from device state. It gives 101 when permission is missing or GPS is off.
     * Otherwise it gives 103 for a request with no wifis, a zero cell id and no neighbour cells,
     * then 301 when offline. Otherwise it gives 1000, but only if no code was set yet.
     */
    private void produceErr(ErrInfo errInfo, LocationServiceRequest request, Context context) {
        if (Utils.isLocationPermissionGranted(context) && SensorMonitor.getInstance(context).isGpsEnabled()) {
            if (request != null && request.wifis.size() == 0 && request.cell.cellid_bsid == 0 &&
                    request.cell.neighcells.size() == 0) {
                produceErr(context, 103, errInfo);
            } else if (!NetUtils.isNetWorkConnected(context)) {
                produceErr(context, 301, errInfo);
            } else {
                if (errInfo.getErrNo() == 0) {
                    produceErr(context, 1000, errInfo);
                }
            }
        } else {
            produceErr(context, 101, errInfo);
        }
    }

    /**
     * Stores the code and attaches the fixed message for 101, 301, 103 or 1000; any other code
     * leaves the existing message untouched.
     */
    private void produceErr(Context context, int errNo, ErrInfo errInfo) {
        errInfo.setErrNo(errNo);

        switch (errInfo.getErrNo()) {
            case 101:
                errInfo.setErrMessage("\u65e0\u5b9a\u4f4d\u6743\u9650\uff0c\u8bf7\u6388\u4e88\u5e94\u7528\u5b9a\u4f4d\u76f8\u5173\u6743\u9650,\u5e76\u5f00\u542f\u5b9a\u4f4d\u5f00\u5173\u548cGPS\u3002");
                break;
            case 301:
                errInfo.setErrMessage("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
                break;
            case 103:
                errInfo.setErrMessage("\u65e0\u6cd5\u83b7\u53d6\u7528\u4e8e\u5b9a\u4f4d\u7684wifi\u70ed\u70b9\u6216\u57fa\u7ad9\u4fe1\u606f\u3002");
                break;
            case 1000:
                errInfo.setErrMessage("\u5176\u4ed6\u539f\u56e0\u5f15\u8d77\u7684\u5b9a\u4f4d\u5931\u8d25\u3002");
                break;
            default:
                break;
        }
    }
}
