/*
 * Collects trip-sharing telemetry and forwards it to OmegaReportManager, EtaEdaChangeTracker and a
 * delayed Bluetooth-scan worker. The constructor gets application-scoped and view-scoped shared
 * models and builds the report manager around a getter that reads live values from them. onCreate
 * subscribes to shared-model events. Most handlers return early while mPaused is set. For trip
 * state 3, onCreate also registers screen and location listeners. Pause and destroy flush the
 * ETA/EDA and car-move reports, and destroy then removes the receiver and location listener.
 * Location errors are buffered in a set and flushed on the next location fix or on destroy.
 */
package com.didi.map.global.sctx.omega;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.LatLngUtils;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.server.DataHandler;
import com.didi.map.global.sctx.server.ScanResultReportWorker;
import com.didi.map.global.sctx.server.SharedModel;
import com.didi.map.global.sctx.utils.OmegaReportManager;
import com.didi.map.global.sctx.view.ViewSharedModel;
import com.didi.map.global.sctx.work.core.OneTimeWorkRequest;
import com.didi.map.global.sctx.work.core.WorkManager;
import com.didi.map.google.config.Config;
import com.didi.map.google.model.MockMovementInfo;
import com.didi.map.google.model.PageCachedApolloValue;
import com.didi.map.google.util.ApolloUtils;
import com.didi.map.google.util.DUtils;
import com.didi.map.google.util.EtaEdaChangeTracker;
import com.didi.map.google.util.GoogleSyncTripOmegaUtil;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.utils.logger.Logger;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OmegaController extends ISctxController {
    public static final String TAG = "OMEGA";
    /**
     * -2 is a sentinel for "no fix yet", so the first location type is stored without reporting a
     * change.
     */
    private int lastLocationType = -2;
    /**
     * Wall-clock time of the first error in the current buffered batch; reset to 0 when the batch
     * is flushed.
     */
    private long firstLocationErrorTime;
    /**
     * Distinct location error numbers since the last flush. It is created lazily, and because it
     * is a set, repeated error numbers are stored once.
     */
    private Set<Integer> errInfoList;
    /**
     * Starts at -1, a value checkAppLocationPermission never returns (it gives 0, 1 or 2), so the
     * first check in trip state 3 always reports a transition from -1.
     */
    private int lastAppLocPermission = -1;
    private BroadcastReceiver mScreenReceiver;
    private DIDILocationListener locationListener;
    private OmegaReportManager mOmegaReportManager;
    /**
     * Holds the last scheduled Bluetooth report. A new one is built only when this is null or
     * reports inValid().
     */
    private ScanResultReportWorker mScanResultReportWorker;
    private WorkManager mWorkManager;

    private EtaEdaChangeTracker mEtaEdaChangeTracker;
    private OmegaModel mOmegaModel;
    private SharedModel mSharedState;
    private ViewSharedModel mViewSharedState;
    private PageCachedApolloValue mPageCachedApollo;

    public OmegaController(Context context, InputParam inputParam, ViewModelStore store) {
        super(context, inputParam, store);
        // Application scope lets the cached user role outlive this controller; the view-scoped
        // model holds per-view values such as the car marker position.
        mOmegaModel = getApplicationScopeViewModel(OmegaModel.class);
        mSharedState = getApplicationScopeViewModel(SharedModel.class);
        mViewSharedState = getViewScopeViewModel(ViewSharedModel.class);
        mEtaEdaChangeTracker = new EtaEdaChangeTracker(mInputParam.getPageRef());
        mPageCachedApollo = new PageCachedApolloValue();
        // The report manager is built in the constructor, so it exists before onCreate registers
        // the listeners that call it.
        setSctxOmegaManager();
    }

    /**
     * Each listener is keyed to this controller, except the Bluetooth-scan and error-report
     * listeners. Those two take no owner and ignore mPaused.
     */
    private void registerDataObserve() {
        mSharedState.addDataSyncResultListener(this, (result) -> {
            if (mPaused) {
                return;
            }
            if (result == null) {
                return;
            }
            MapPassengeOrderRouteRes mapPassengeOrderRouteRes = result.getMapPassengeOrderRouteRes();
            // Only a non-null, non-zero ret counts as a failed route response, and it is reported
            // only when a logId is present.
            if (mapPassengeOrderRouteRes.ret != null && mapPassengeOrderRouteRes.ret != 0) {
                if (mapPassengeOrderRouteRes.logId != null) {
                    mOmegaReportManager.trackOrderRouteResultError(mapPassengeOrderRouteRes.ret, mapPassengeOrderRouteRes.logId);
                }
            }
        });

        ShareInputParam.getInstance().addParamChangeListener(this, (p) -> {
            if (mPaused) {
                return;
            }
            // The checks run in order, and only the first failing parameter is reported: 1 for an
            // empty order id, 4 for biz type, 2 for an invalid pickup point, 3 for an invalid end
            // point.
            if (TextUtils.isEmpty(mInputParam.getOrderId())) {
                mOmegaReportManager.trackOrderRouteParamError(1);
            } else if (TextUtils.isEmpty(String.valueOf(mInputParam.getBizType()))) {
                mOmegaReportManager.trackOrderRouteParamError(4);
            } else if (!LatLngUtils.locateCorrect(mInputParam.getPickupPoint())) {
                mOmegaReportManager.trackOrderRouteParamError(2);
            } else if (!LatLngUtils.locateCorrect(mInputParam.getEndPoint())) {
                mOmegaReportManager.trackOrderRouteParamError(3);
            }
        });

        mSharedState.addDataSyncStartListener(this, (val) -> {
            if (mPaused) {
                return;
            }
            // Read-only (split-account) sessions never trigger the interval report.
            if (!mInputParam.isReadOnly() && mOmegaReportManager != null) {
                mOmegaReportManager.doOmegaReportByTimeInterval();
            }
        });

        mSharedState.addMatchedListener(this, (data) -> {
            if (mPaused) {
                return;
            }
            if (data != null) {
                // Only eventTo 1 leads to a car-delay report, and doCarDelayOmega reports it only
                // in the pickup stage.
                if (data.getEventTo() == 1) {
                    doCarDelayOmega();
                }
            }
        });

        mSharedState.addSctxStateUpdateListener(this, (info) -> {
            if (mPaused) {
                return;
            }
            mOmegaReportManager.onReceiveSctxState(mInputParam.getOrderId(), info);
        });
        mViewSharedState.addAnimationCancelListener(this, (result) -> {
            if (mPaused) {
                return;
            }
            mapPaxCarJump(result);
        });

        mSharedState.addReceiveCarMoveInfoListener(this, (carMoveInfo) -> {
            if (mPaused) {
                return;
            }
            mOmegaReportManager.onReceiveCarMoveInfo(carMoveInfo);
        });
        mSharedState.addReceiveSimulateInfoListener(this, (simulateInfo) -> {
            if (mPaused) {
                return;
            }
            mOmegaReportManager.onReceiveSimulateInfo(simulateInfo);
        });
        mViewSharedState.addUpdatePickupPointListener(this, (val) -> {
            if (mPaused) {
                return;
            }
            doOmegaReport();
        });
        mSharedState.addEtaEdaChangeListener(this, (value) -> {
            if (mPaused) {
                return;
            }
            // Assumes the payload is an EtaEdaChangeCallBackValue; any other type throws
            // ClassCastException here.
            DataHandler.EtaEdaChangeCallBackValue etaEdaValue = (DataHandler.EtaEdaChangeCallBackValue) value;
            // routeChanged is passed as the tracker's isChangedCar argument.
            doRecodeEtaEdaChange(etaEdaValue.eta, etaEdaValue.eda, etaEdaValue.simulateMotionNeedOpen, etaEdaValue.routeChanged);
        });

        mViewSharedState.addPassengerGetRouteListener(this, (val) -> {
            if (mPaused) {
                return;
            }
            GoogleSyncTripOmegaUtil.com_map_PassengerGetRoute_sw_global(mInputParam.getUserId(), mInputParam.getOrderId(),
                    mSharedState.getRouteId(), mInputParam.getTripState(), mInputParam.isArrivedPickupPoint(),
                    mInputParam.getCountryId(), mInputParam.getTripId(), mPaused, mInputParam.getBizType(),
                    mInputParam.getUserRole(), mInputParam.getPageRef());
        });

        mSharedState.addBluetoothScanEventListener((scanResult) -> {
            // A scan is turned into a report only when no worker exists yet or the existing one
            // reports inValid().
            if (scanResult != null && (mScanResultReportWorker == null || mScanResultReportWorker.inValid())) {
                try {
                    // The rate is a delay in seconds; zero or negative disables Bluetooth scan
                    // reporting.
                    int reportInterval = ApolloUtils.getBluetoothScanOmegaReportRate();
                    if (reportInterval > 0) {
                        DoublePoint userLocation = DUtils.getLocation(mInputParam.getContext());
                        // Passenger-to-pickup distance, using the device location with lat and lng
                        // narrowed to float.
                        double paxDistance = DDSphericalUtil.computeDistanceBetween(mInputParam.getPickupPoint(), new LatLng(userLocation.lat.floatValue(), userLocation.lng.floatValue()));
                        double btDistance = scanResult.getDistance();
                        int rssi = scanResult.getRssi();
                        int eta = mSharedState.getEta();
                        int eda = mSharedState.getEda();
                        String orderId = mInputParam.getOrderId();
                        double paxDriverDistance = DDSphericalUtil.computeDistanceBetween(mViewSharedState.getCarMarkerPosition(), new LatLng(userLocation.lat.floatValue(), userLocation.lng.floatValue()));
                        // The worker captures a snapshot of these values now and runs after
                        // reportInterval seconds.
                        mScanResultReportWorker = new ScanResultReportWorker(paxDistance, btDistance, rssi, eta, eda, orderId, paxDriverDistance);
                        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(mScanResultReportWorker, reportInterval, TimeUnit.SECONDS)
                                .build();
                        // A single WorkManager is created on first use and reused for later
                        // requests.
                        if (mWorkManager == null) {
                            mWorkManager = new WorkManager();
                        }
                        mWorkManager.enqueue(workRequest);
                        if (Config.DEBUG) {
                            SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "BluetoothScan report, paxDis:" + paxDistance + ", bleDis:" + btDistance
                                    + ", rssi:" + rssi + ", eta:" + eta + ", eda:" + eda + ", orderId:" + orderId
                                    + ", paxDriverDis:" + paxDriverDistance, null, "com.didi.map.global.sctx.omega.OmegaController", 181);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions during collection or scheduling are logged and swallowed, so they
                    // do not propagate out of the scan listener.
                    e.printStackTrace();
                    if (Config.DEBUG) {
                        SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "BluetoothScan, e:" + e.getLocalizedMessage(), null, "com.didi.map.global.sctx.omega.OmegaController", 188);
                    }
                }
            }
        });

        mSharedState.addErrorReportEventListener((errorType) -> {
            mOmegaReportManager.reportSctxErrorCode(errorType);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.isLoggable()) {
            Logger.d("onCreate");
        }
        // Listeners are registered here, not in the constructor, so events only flow once the
        // controller is created.
        registerDataObserve();
        // Screen and location monitoring run only in trip state 3.
        if (mInputParam.getTripState() == 3) {
            registerScreenListener();
            registerLocationListener();
        }
        doOmegaReportLocationPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the report manager's accumulated state whenever the page becomes visible again.
        mOmegaReportManager.clear();
        if (mInputParam.getTripState() == 3) {
            doOmegaAppLocationPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes the ETA/EDA and car-move reports each time the page is paused.
        doOmegaReport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports are flushed before unRegister runs, so buffered location errors can still be
        // sent by doOmegaLocationError.
        doOmegaReport();
        if (ApolloUtils.getAlarmOmegaToggle()) {
            reportSctxShowError();
        }
        if (mInputParam.getTripState() == 3) {
            doOmegaLocationError();
        }
        if (Logger.isLoggable()) {
            Logger.d("onDestroy");
        }
        unRegister();
    }

    /**
     * Unregisters against the old mContext first, because a receiver must be unregistered on the
     * context it was registered with. It then switches contexts and registers both listeners
     * regardless of trip state.
     */
    public void update() {
        unRegister();
        mContext = mInputParam.getContext();
        registerLocationListener();
        registerScreenListener();
    }

    private void unRegister() {
        if (mScreenReceiver != null) {
            if (Logger.isLoggable()) {
                Logger.d("unregisterReceiver mScreenReceiver:" + mScreenReceiver);
            }
            try {
                // unregisterReceiver throws if the receiver is not registered, so the exception is
                // caught and the field is still cleared.
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {
                Log.d("Context", "unregisterReceiver", e);
            }
            mScreenReceiver = null;
        }
        if (locationListener != null) {
            if (Logger.isLoggable()) {
                Logger.d("removeLocationUpdates locationListener:" + locationListener);
            }
            DIDILocationManager.getInstance(mContext).removeLocationUpdates(locationListener);
            locationListener = null;
        }
    }

    private void setSctxOmegaManager() {
        // Each getter reads the current value on every call, so reports reflect state at send time
        // rather than construction time.
        mOmegaReportManager = new OmegaReportManager(new OmegaReportManager.SctxReportGetter() {
            @Override
            public String getUid() {
                return mInputParam.getUserId();
            }

            @Override
            public String getOrderId() {
                return mInputParam.getOrderId();
            }

            @Override
            public int getOrderState() {
                return mInputParam.getTripState();
            }

            @Override
            public int getProductId() {
                return mInputParam.getBizType();
            }

            @Override
            public String getRole() {
                return mInputParam.getUserRole();
            }

            @Override
            public String getPageReferrer() {
                return mInputParam.getPageRef();
            }

            @Override
            public RouteGuidanceGPSPoint getOriginDriverPoint() {
                return mSharedState.getOraDriverGPSPoint();
            }

            @Override
            public int getDriverMatchEda() {
                return mSharedState.getDriverMatchEda();
            }

            @Override
            public int getCarAnimEda() {
                // Asks the view model to refresh CarAnimEda before reading the field.
                mViewSharedState.requestUpdateCarAnimEda();
                return mViewSharedState.CarAnimEda;
            }

            @Override
            public List<MockMovementInfo.SctxAnimData> getSctxAnimDataList() {
                // Copies and then clears the shared list, so each call drains it and returns only
                // samples added since the previous call.
                ArrayList<MockMovementInfo.SctxAnimData> copyList = new ArrayList<>(mViewSharedState.getSctxAnimDataList());
                mViewSharedState.getSctxAnimDataList().clear();
                return copyList;
            }

            @Override
            public boolean isSplitAccounts() {
                // isSplitAccounts maps to the read-only flag.
                return mInputParam.isReadOnly();
            }

            @Override
            public LatLng getDriverMarkerPosition() {
                return mViewSharedState.getCarMarkerPosition();
            }

            @Override
            public boolean isArrived() {
                return mInputParam.isArrivedPickupPoint();
            }

            @Override
            public boolean isSimulateEtaEdaLimit() {
                return mSharedState.isSimulateReachEtaEdaLimit();
            }

            @Override
            public List<LatLng> getSctxRoutePoints() {
                return mSharedState.getCurRoutePoints();
            }

            @Override
            public double getMaxMockDistance() {
                return mSharedState.getMaxMockDistance();
            }

            @Override
            public long getMaxMockTime() {
                return mSharedState.getMaxMockTime();
            }
        });
    }

    private void registerLocationListener() {
        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                int type = Utils.getLocationSwitchLevel(mContext);
                // Reports a transition only when the location switch level differs from the last
                // seen value, and never for the first fix.
                if (lastLocationType != type) {
                    if (lastLocationType != -2) {
                        mOmegaReportManager.trackPhoneLocationType(lastLocationType, type);
                    }
                    lastLocationType = type;
                }
                // Each successful fix flushes any errors buffered since the last flush.
                doOmegaLocationError();
            }

            @Override
            public void onStatusUpdate(String prd, int status, String msg) {
            }

            @Override
            public void onLocationError(int errorType, ErrInfo errInfo) {
                if (errInfoList == null) {
                    errInfoList = new HashSet<>();
                }
                // The timestamp is taken only for the first error of a batch, so it marks when the
                // error streak began.
                if (errInfoList.size() == 0) {
                    firstLocationErrorTime = System.currentTimeMillis();
                }
                errInfoList.add(errInfo.getErrNo());
            }
        };

        DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
        if (locationManager != null) {
            DIDILocationUpdateOption locationOption = locationManager.getDefaultLocationUpdateOption();
            locationOption.setModuleKey("PassengerSctx");
            locationOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
            locationManager.setCoordinateType(0);
            locationManager.setOnlyOSLocationAbroad(true);
            // Removing the listener first avoids a duplicate registration if it is already
            // attached.
            locationManager.removeLocationUpdates(locationListener);
            locationManager.requestLocationUpdates(locationListener, locationOption);
        }
        if (Logger.isLoggable()) {
            Logger.d("registerLocationListener, listener:" + locationListener);
        }
    }

    private void registerScreenListener() {
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Actions outside the three filtered ones leave type at -1.
                int type = -1;
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        type = 1;
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        type = 0;
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        type = 2;
                        break;
                }
                mOmegaReportManager.trackScreenState(type);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            // Registration failures are logged, and mScreenReceiver stays set, so unRegister will
            // still try to unregister it.
            mContext.registerReceiver(mScreenReceiver, filter);
        } catch (Exception e) {
            Log.d("Context", "registerReceiver", e);
        }

        if (Logger.isLoggable()) {
            Logger.d("registerScreenListener, mScreenReceiver:" + mScreenReceiver);
        }
    }

    /**
     * Sends a single show-error event, built from the driver and route error codes that the view
     * model marked as needing a report.
     */
    private void reportSctxShowError() {
        String carError = "";
        String routeError = "";
        if (mViewSharedState.NeedReportDriverError) {
            carError = mSharedState.getErrorCodeCollect().getDriverError();
        }
        // Route errors count only in the pickup stage or in trip state 4; driver errors have no
        // stage limit.
        if ((isPickupStage() || mInputParam.getTripState() == 4)
                && mViewSharedState.NeedReportRouteError) {
            routeError = mSharedState.getErrorCodeCollect().getRouteError();
        }

        // Nothing is sent when both codes are empty.
        if (!TextUtils.isEmpty(carError) || !TextUtils.isEmpty(routeError)) {
            ErrorCodeCollect.trackSctxShowError(carError, routeError, "new");
        }
    }

    private boolean isPickupStage() {
        // Pickup stage means trip state 3 and not yet arrived at the pickup point.
        return mInputParam.getTripState() == 3 && !mInputParam.isArrivedPickupPoint();
    }

    private void doOmegaReport() {
        mEtaEdaChangeTracker.doOmega(mInputParam.getOrderId(), mInputParam.getTripState(),
                mInputParam.isArrivedPickupPoint(), mInputParam.getCountryId(), mInputParam.getUserLocation());
        if (!mInputParam.isReadOnly()) {
            // Car-move info is skipped for read-only sessions, matching the interval-report rule.
            mOmegaReportManager.doOmegaReportCarMoveInfo();
        }
    }

    private void doRecodeEtaEdaChange(int eta, int eda, boolean simulateIsOpened, boolean isChangedCar) {
        mEtaEdaChangeTracker.record(eta, eda, simulateIsOpened, isChangedCar, mInputParam.getUserLocation(),
               mInputParam.isArrivedPickupPoint());
    }

    private void doOmegaLocationError() {
        if (errInfoList != null && !errInfoList.isEmpty()) {
            mOmegaReportManager.trackLocationErrorInfos(firstLocationErrorTime, errInfoList);
            // Clearing the set and timestamp starts a new batch, so the next error sets a fresh
            // start time.
            errInfoList.clear();
            firstLocationErrorTime = 0;
        }
    }

    /**
     * Reports only changes, and only in trip state 3, but always stores the latest value. For
     * example, the first resume returning 0 reports -1→0, and a later resume that also returns 0
     * reports nothing.
     */
    private void doOmegaAppLocationPermission() {
        int permission = checkAppLocationPermission();
        boolean inArrivedStage = mInputParam.getTripState() == 3;

        if (lastAppLocPermission != permission && inArrivedStage) {
            mOmegaReportManager.trackAppLocationPermission(lastAppLocPermission, permission);
        }
        lastAppLocPermission = permission;
    }

    private void doOmegaReportLocationPermission() {
        if (mInputParam.getTripState() == 3) {
            int systemPermission = Utils.getLocationSwitchLevel(mContext);
            int appPermission = checkAppLocationPermission();
            // Sends the system location switch level and the app permission bucket together, once,
            // on create.
            mOmegaReportManager.trackOrderLocationPermission(systemPermission, appPermission);
        }
    }

    private void doCarDelayOmega() {
        if (mInputParam.isPickupStage()) {
            mOmegaReportManager.doOmegaOnCarDelayed(mInputParam.getBizType(), getUserRole(), mPageCachedApollo.getSctxPredictionEnable(),
                    mViewSharedState.getLastReceiveRouteTime(), mSharedState, mViewSharedState);
        }
    }

    /**
     * Maps the permission level to three buckets: a level of 0 or below gives 2; levels 1..3 give
     * 1 on API levels above P; everything else gives 0. For example, level 2 gives 1 on API 29 but
     * 0 on API 28.
     */
    private int checkAppLocationPermission() {
        int locType = Utils.getLocationPermissionLevel(mContext);
        if (locType <= 0) {
            return 2;
        } else if (locType <= 3 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The role is cached in the application-scoped model, so the first non-empty role is reused by
     * later controllers. The result can still be null or empty if no role was ever provided.
     */
    private String getUserRole() {
        if (!TextUtils.isEmpty(mOmegaModel.UserRole)) {
            return mOmegaModel.UserRole;
        }
        if (!TextUtils.isEmpty(mInputParam.getUserRole())) {
            mOmegaModel.UserRole = mInputParam.getUserRole();
        }
        return mOmegaModel.UserRole;
    }

    /**
     * Reports how far the car marker is from the start of a newly received route; it is called
     * when a car animation is cancelled.
     */
    public void mapPaxCarJump(OraResult result) {
        List<LatLng> routes = result.getRoutes();
        if (CollectionUtil.isEmpty(routes)) {
            if (Logger.isLoggable()) {
                Logger.d("routes is null");
            }
            return;
        }
        MapPassengeOrderRouteRes mapPassengeOrderRouteRes = result.getMapPassengeOrderRouteRes();
        if (mViewSharedState.getCarMarkerPosition() == null) {
            if (Logger.isLoggable()) {
                Logger.d("error, ViewSharedState.getCarMarkerPosition is null");
            }
            return;
        }

        // Distance from the current car marker to the first point of the new route.
        final float distance = (float) DDSphericalUtil.computeDistanceBetween(mViewSharedState.getCarMarkerPosition(), routes.get(0));
        RouteGuidanceGPSPoint lastMatchPoint = mSharedState.getLastMatchGPSPoint();
        // Falls back to 0 when no matched GPS point exists yet.
        long oldCarTimestamp = lastMatchPoint != null ? lastMatchPoint.timestamp : 0L;
        if (Logger.isLoggable()) {
            // The hide-route value is inverted: 0 when the route is hidden, 1 when it is shown.
            Logger.t(TAG).d("mapPaxCarJump, distance:%.2f, isHideRoute:%d, curMarkerPosition:%s, oldCarTimeStamp:%d, newRoutes:%s,newRouteTimestamp:%d",
                    distance, mViewSharedState.isHideRoute() ? 0 : 1, mViewSharedState.getCarMarkerPosition(), oldCarTimestamp, routes.get(0),
                    mapPassengeOrderRouteRes.driverPoint.gpsTimestamp);
        }

        GoogleSyncTripOmegaUtil.map_pax_car_jump(mInputParam.getUserId(), mInputParam.getOrderId(), mInputParam.getTripState(),
                mInputParam.isArrivedPickupPoint(), distance, mViewSharedState.isHideRoute() ? 0 : 1,
                mViewSharedState.getCarMarkerPosition(), oldCarTimestamp, routes.get(0),
                mapPassengeOrderRouteRes.driverPoint.gpsTimestamp, mInputParam.getBizType(),
                mInputParam.getUserRole(), mInputParam.getPageRef());
    }
}
