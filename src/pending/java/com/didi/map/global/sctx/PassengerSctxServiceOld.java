/*
 * Shows the passenger a driver's live route. The base class polls a route service with the request
 * from getOraRequestBytes, and onDataSyncSuccess turns each response into route lines, ETA/EDA
 * values and a driver point. That point goes to the inertia engine, whose onMatched callback tells
 * the car animator where to move. The animator reports the passed route prefix, so the main line
 * and an optional second line to a recommended pickup point are erased in step. Shown ETA and
 * distance drop by simulated offsets between responses and reset on real matches. Lifecycle calls
 * (init or update, enter, resume, pause, leave, destroy) register and release listeners.
 */
package com.didi.map.global.sctx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.didi.common.map.MapVendor;
import com.didi.common.map.listener.OnLineClickListener;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.LatLngUtils;
import com.didi.map.global.component.bluetooth.BleBluetoothFactory;
import com.didi.map.global.component.bluetooth.client.BleBluetoothClientParam;
import com.didi.map.global.component.bluetooth.client.BleScanResult;
import com.didi.map.global.component.bluetooth.client.IBleBluetoothClientInterface;
import com.didi.map.global.component.bluetooth.client.IBleBluetoothScanCallback;
import com.didi.map.global.sctx.mock.MockParam;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.OrderRouteEngineResPack;
import com.didi.map.global.sctx.model.SctxDataCache;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.global.sctx.work.core.OneTimeWorkRequest;
import com.didi.map.global.sctx.work.core.WorkManager;
import com.didi.map.google.config.Config;
import com.didi.map.google.manager.OmegaReportManager;
import com.didi.map.google.model.MockMovementInfo;
import com.didi.map.google.util.ApolloUtils;
import com.didi.map.google.util.BizUtil;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.google.util.DUtils;
import com.didi.map.google.util.EtaEdaChangeTracker;
import com.didi.map.google.util.GoogleSyncTripLogUtil;
import com.didi.map.google.util.GoogleSyncTripOmegaUtil;
import com.didi.map.google.widget.ISctxViewDelegate;
import com.didi.map.google.widget.SctxViewImpl;
import com.didi.map.sdk.nav.car.AnimateNode;
import com.didi.map.sdk.nav.car.CarIconsPreloader;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.car.IMyLocationDelegate;
import com.didi.map.sdk.nav.car.MyLocation;
import com.didi.map.sdk.nav.car.onCarAnimationCancelListener;
import com.didi.map.sdk.nav.car.onCarAnimationListener;
import com.didi.map.sdk.nav.inertia.IInertiaDelegate;
import com.didi.map.sdk.nav.inertia.InertiaEngine;
import com.didi.map.sdk.nav.inertia.OnLocationMatched;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.traffic.TrafficData;
import com.didi.map.sdk.nav.traffic.TrafficLine;
import com.didi.map.sdk.nav.traffic.TrafficOptions;
import com.didi.map.sdk.nav.traffic.model.TrafficLineAnimatorOptions;
import com.didi.map.sdk.nav.util.ApolloToggleUtils;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.OdPoint;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PassengerSctxServiceOld extends AbstractSctxService {

    private static final String TAG = "PassengerSctxService";
    /**
     * Matches driver points onto the route and predicts movement between responses.
     * setInertiaDelegateProperties creates it, and leave and destroy null it, so most uses check
     * for null first.
     */
    private IInertiaDelegate mInertiaDelegate;
    /**
     * Moves the car marker and reports which part of the route has been passed.
     * setmAnimatorDelegateProperties creates it from mMap; leave keeps it, destroy releases it.
     */
    private IMyLocationDelegate mAnimatorDelegate;
    private ISctxViewDelegate mSctxView;

    /**
     * Last ETA taken from a response, in minutes (it is multiplied by 60 to get seconds
     * elsewhere). mDistance is the matching distance. Only non-negative values from the response
     * replace them, so a missing or negative value keeps the previous one.
     */
    private int mEta;
    private int mDistance;
    /**
     * Values shown during the pickup stage. They are copied from mEta and mDistance on each real
     * match or new route, then lowered by every simulated step. mShowEtaSeconds keeps the
     * remainder so small time steps are not lost to minute rounding: 5 min gives 300 s, and two 40
     * s steps leave 220 s, shown as 3 min.
     */
    private int mShowEta;
    private int mShowEtaSeconds;
    private int mShowDistance;
    /**
     * Parsed copy of the latest response; refreshLocalResPackage reads lineVisible and serverStage
     * from it, and onDataSyncSuccess uses serverStage for the abnormal-stage and stop checks.
     */
    private OrderRouteEngineResPack mRouteResPack;
    /**
     * Values last handed to the change tracker. getEta records again only after a move of at least
     * 1 minute from mLastRecordEta, and getEda only after a move of at least 100 from
     * mLastRecordEda. resetFields puts both back to 0.
     */
    private int mLastRecordEta;
    private int mLastRecordEda;
    /**
     * Points of the route now drawn. The list object is kept and refilled with clear and addAll,
     * so references returned by getRoutePoints and by the report getter follow later routes.
     */
    private ArrayList<LatLng> mCurrRoutePoints;
    /**
     * Untravelled part of the route as reported by the animator, with the second line's points
     * appended. A new list replaces it on each report, and it stays unchanged while line drawing
     * is disabled.
     */
    private List<LatLng> mRemainingRoutePoints;
    private TrafficLine mTrafficLine;
    /**
     * Per-order flags and points shared across the sync cycle: whether lines may be drawn,
     * first-route and stretch-animation state, route change, destination change, cached points and
     * role. resetFields clears it after an update.
     */
    private SctxDataCache mSctxDataCache;
    private List<OdPoint> mWayPoints;
    /**
     * Collects ETA/EDA change records from doRecodeEtaEdaChange; doOmegaReport sends them on
     * pause, on leave and when the pickup point changes.
     */
    private EtaEdaChangeTracker mEtaEdaChangeTracker;
    private DIDILocationListener locationListener;
    /**
     * Distinct location error codes since the last report. The set keeps each code once however
     * often it repeats, and firstLocationErrorTime marks when the first one of the batch arrived.
     * doOmegaLocationError empties both.
     */
    private Set<Integer> errInfoList;
    private long firstLocationErrorTime;
    private OnLineClickListener mOnLineClickListener;
    private boolean bIsHideRoute;                   // 进圆之后是否不显示路线(在中圈也不显示路线)

    private OmegaReportManager mOmegaReportManager;
    /**
     * Last valid driver point from a response, with its direction. It is passed to the inertia
     * engine and read back by the report manager's getter.
     */
    private RouteGuidanceGPSPoint mOraDriverPoint;
    /**
     * Polling interval after checkInterval. It is also pushed, cast to int, to the inertia engine
     * and the animator so their timing follows the polling rate.
     */
    private long mOraRequestInterval;

    /**
     * Consecutive failed matches (segmentIndex below 0). They are only counted while simulated
     * motion is off, and a successful match or resetFields sets this back to 0.
     */
    private int mMatchFailTimes;
    private long mACCMockTime;              //需要累积的模拟时间
    private int mACCMockDistance;           //需要累积的模拟距离

    private BroadcastReceiver mScreenReceiver;  //监听屏幕开关监听

    /**
     * -2 means no location type seen yet, so the first fix stores the type without reporting a
     * change. lastAppLocPermission starts at -1, so the first check in the pickup stage reports a
     * change from -1.
     */
    private int lastLocationType = -2;
    private int lastAppLocPermission = -1;

    /**
     * 推荐接驾点时下发的第二路线数据
     */
    private SecRouteInfo mSecRouteInfo;
    /**
     * Decoded points of the second route. This and mSecRouteInfo are cleared on every redraw and
     * set only when the response carries a second route that passes DUtils.checkSecRouteInfoValid.
     */
    private List<LatLng> mSecRoutePoints;

    /**
     * Identifiers chooseLine accepts and also the z-index values given to the main and second
     * lines when they are drawn.
     */
    private static final int LINE_INDEX = 1;
    private static final int SECOND_LINE_INDEX = 2;
    private TrafficLine mSecTrafficLine;
    /**
     * Second-line points as last reported by the animator's onUpdateAllLine. The point-list
     * onErase reuses them, so the remaining points keep the second line's part between full
     * updates.
     */
    private List<LatLng> mSecondLinePoints;
    /**
     * 记录后台返回的logId，防止返回的数据乱序
     */
    private long mResLogId;

    /**
     * Values sent as recPPState in each request: 0 until set, RecPPState_Use after
     * updatePickupPoint, RecPPState_Cancel after cancelPickupPointRecommend or leave.
     */
    public static final int RecPPState_Use = 1;
    public static final int RecPPState_Cancel = 2;
    private int mRecPPState = 0;
    /**
     * Becomes true on the first simulated match and is never set back in this class. Once true, a
     * Bluetooth scan result can request a push even while simulated motion is enabled.
     */
    private boolean mHasSimulateNav;

    /**
     * Car-position samples taken once a second by fetchSctxAnimData. The report manager's getter
     * returns a copy and empties this list, so each sample is reported once.
     */
    private List<MockMovementInfo.SctxAnimData> mSctxAnimDataList = new ArrayList<>();
    private LatLng mLastAnimLatLng;
    /**
     * Main-thread handler that runs the sampling chain. clearSctxAnimData sets it to null and
     * updateSctxAnimData creates it again.
     */
    private Handler mSctxAnimDataHandler;

    /**
     * Pending one-shot push task. While it is non-null, callPushTask schedules nothing new; leave
     * sets it back to null.
     */
    private CallPushWorker mCallPushWorker;

    private IBleBluetoothClientInterface mBleBluetoothClient;
    private WorkManager mWorkManager;
    /**
     * Last scheduled scan-result report. A new report is scheduled only when this is null or
     * reports inValid(), which limits scan reports to one pending at a time.
     */
    private ScanResultReportWorker mScanResultReportWorker;
    /**
     * Local switch set by showRecommendPickupPoint. supportRecommendPoint returns false while it
     * is off, so no second route is drawn.
     */
    private boolean mShowRecommendPoint = true;

    /**
     * Last main-line erase index and start point. The point-based onErase skips a call that
     * repeats both. eraseSecLine reads the old index as the start of its catch-up walk before
     * onErase overwrites it.
     */
    private int mLastEraseIndex;
    /**
     * Highest index erased on the second line. Once it passes the second line's size minus 3,
     * eraseSecLine removes the whole second line. Redraws, leave and removeAllLine set it back to
     * 0.
     */
    private int mSecLastEraseIndex;
    private LatLng mLastEraseLatLng;
    /**
     * Set by a Bluetooth scan result and sent as pushBtMsg in every later request; nothing in this
     * class clears it.
     */
    private boolean mNeedPush;

    /**
     * True until the first line is drawn by updateNewLine. Every later redraw calls goingOffCourse
     * on the callback, and the first one does not.
     */
    private boolean mFirstDrawLine = true;

    /**
     * super receives the trip param before init runs; init then reads mContext, mMap and
     * mSctxTripParam from the base class.
     */
    public PassengerSctxServiceOld(SctxTripParam param) {
        super(param);
        init();
    }

    /**
     * The order matters. The report manager must exist before the inertia engine, which takes its
     * simulate callback. The animator must exist before setSctxViewProperties hands it to the
     * view. setTripBaseInfo runs after both so the polling interval reaches them.
     */
    protected void init() {
        setBaseProperties();
        setSctxOmegaManager();
        setInertiaDelegateProperties();
        setmAnimatorDelegateProperties();
        setSctxViewProperties();
        setTripBaseInfo();

        // Starts the once-a-second car-position sampling; it only runs in the pickup stage before
        // arrival.
        updateSctxAnimData();

        doOmegaReportLocationPermission();

        // Trip state 3 is the state isPickupStage and isWaitingStage test, so location and screen
        // tracking cover both driving to pickup and waiting there.
        if (mSctxTripParam.getTripState() == 3) {
            registerLocationListener();
            registerScreenListener();
            doOmegaAppLocationPermission();
        }

        //初始化的时候先上报一次参数错误信息
        doReportParamError(mSctxTripParam.getPickupPoint(), mSctxTripParam.getEndPoint());
    }

    /**
     * Registers a location listener that reports changes of the phone's location type on each fix
     * and flushes errors collected in onLocationError. An earlier listener is removed first, so
     * calling this again from update does not leave two listeners.
     */
    private void registerLocationListener() {
        if (locationListener != null) {
            DIDILocationManager.getInstance(mContext).removeLocationUpdates(locationListener);
        }
        locationListener = new DIDILocationListener() {
            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                // 获取当前定位类型
                int type = Utils.getLocationSwitchLevel(mContext);

                // Example: with lastLocationType -2 and type 3, only the type is stored; a later
                // fix with type 1 reports the change from 3 to 1.
                if (lastLocationType != type) {
                    if (lastLocationType != -2) {
                        //定位类型变更时记录
                        mOmegaReportManager.trackPhoneLocationType(lastLocationType, type);
                    }
                    lastLocationType = type;
                }

                // 上报 onLocationError 方法内部捕获到的错误码信息
                doOmegaLocationError();
            }

            @Override
            public void onLocationError(int i, ErrInfo errInfo) {
                // The set is created on the first error. It is never created when no error
                // arrives, so doOmegaLocationError checks for null.
                if (errInfoList == null) {
                    errInfoList = new HashSet<>();
                }
                // An empty set means a new batch, so this error's time becomes the start time sent
                // with the batch.
                if (errInfoList.size() == 0) {
                    //第一次error回调
                    firstLocationErrorTime = System.currentTimeMillis();
                }
                errInfoList.add(errInfo.getErrNo());
            }
        };
        // Options are set on the manager's default update option before requesting. The listener
        // is removed just before the request so a repeated registration replaces it rather than
        // adding a second copy.
        DIDILocationManager manager = DIDILocationManager.getInstance(mContext);
        if (manager != null) {
            DIDILocationUpdateOption locationUpdateOption = manager.getDefaultLocationUpdateOption();
            locationUpdateOption.setModuleKey("PassengerSctx");
            locationUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
            manager.setCoordinateType(0);
            manager.setOnlyOSLocationAbroad(true);
            manager.removeLocationUpdates(locationListener);
            manager.requestLocationUpdates(locationListener, locationUpdateOption);
        }
    }

    /**
     * Installs one line-click listener per service and leaves an existing one in place. A click on
     * any segment of the main line selects LINE_INDEX and a click on the second line selects
     * SECOND_LINE_INDEX; clicks are ignored unless both lines exist with segments.
     */
    private void addOnLineClickListener() {
        if (mMap == null) {
            return;
        }
        if (mOnLineClickListener == null) {
            mOnLineClickListener = new OnLineClickListener() {
                @Override
                public void onLineClick(Line line) {
                    if (mTrafficLine == null || mSecTrafficLine == null) {
                        return;
                    }
                    List<Line> mainTLines = mTrafficLine.getLines();
                    List<Line> secondTLines = mSecTrafficLine.getLines();
                    if (CollectionUtil.isEmpty(mainTLines) || CollectionUtil.isEmpty(secondTLines)) {
                        return;
                    }
                    if (mainTLines.contains(line)) {
                        chooseLine(LINE_INDEX);
                    } else if (secondTLines.contains(line)) {
                        chooseLine(SECOND_LINE_INDEX);
                    }
                }
            };
            mMap.addOnLineClickListener(mOnLineClickListener);
        }
    }

    /**
     * 上报 onLocationError 方法内部捕获到的错误码信息
     */
    private void doOmegaLocationError() {
        // Sends the collected codes with the first error time, then empties the batch so the next
        // error starts a new one. Nothing is sent when there were no errors.
        if (errInfoList != null && !errInfoList.isEmpty()) {
            mOmegaReportManager.trackLocationErrorInfos(firstLocationErrorTime, errInfoList);
            errInfoList.clear();
            //上报结束 恢复firstTime 标记
            firstLocationErrorTime = 0;
        }
    }

    /**
     * Reports screen on, off and unlock. Registering again first unregisters the previous
     * receiver, and unregister errors, such as from a receiver that is not registered, are logged
     * rather than thrown.
     */
    private void registerScreenListener() {
        if (mScreenReceiver != null) {
            try {
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {
                Log.d("Context", "unregisterReceiver", e);
            }
        }
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Codes sent to trackScreenState: 1 for screen on, 0 for screen off, 2 for unlock,
                // and -1 for any other action.
                int event = 0;
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        //开屏
                        event = 1;
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        //锁屏
                        event = 0;
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        //解锁
                        event = 2;
                        break;
                    default:
                        event = -1;
                        break;
                }
                mOmegaReportManager.trackScreenState(event);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            mContext.registerReceiver(mScreenReceiver, filter);
        } catch (Exception e) {
            Log.d("Context", "registerReceiver", e);
        }
    }

    /**
     * Creates the caches, tracker, route list and view. In init's order the animator does not
     * exist yet, so the view receives a null delegate here and setSctxViewProperties attaches the
     * real one afterwards.
     */
    private void setBaseProperties() {
        mSctxDataCache = new SctxDataCache();
        mRouteResPack = new OrderRouteEngineResPack();
        mEtaEdaChangeTracker = new EtaEdaChangeTracker(getPageRef());
        mCurrRoutePoints = new ArrayList<>();
        mWayPoints = new ArrayList<>();
        mSctxView = new SctxViewImpl(mContext, mMap, mAnimatorDelegate, mErrorCodeCollect);
    }

    /**
     * Creates a new inertia engine with remote prediction parameters, the report manager's
     * simulate callback, order info and the match callback. Called by init and again by
     * resetSctxInnerServiceParams after update.
     */
    private void setInertiaDelegateProperties() {
        mInertiaDelegate = InertiaEngine.create(mContext);
        mInertiaDelegate.setPredictionApolloParams(mPageCachedApollo.getSctxPredictionParams());
        mInertiaDelegate.setSimulateEvaluateCallback(mOmegaReportManager.getSimulateCallback());
        // The stage value passed is 0 in trip state 3 before arrival, 1 in state 3 after arrival,
        // and 2 in any other state.
        mInertiaDelegate.setOrderInfo(mSctxTripParam.getOrderId(),
                mSctxTripParam.getTripState() == 3 ?
                        (mSctxTripParam.isArrivedPickupPoint() ? 1 : 0)
                        : 2);
        // Each match updates the shown ETA/EDA and, unless skipped, animates the car. A real match
        // resets shown values to the server's; a simulated one subtracts its offsets and adds them
        // to the mACC accumulators that getSimulateMotionEnable caps.
        mInertiaDelegate.setOnLocationMatched(new OnLocationMatched() {
            @Override
            public void onMatched(LatLng latLng, int segmentIndex, int index, int mockDistance, int mockTime, boolean isSimulate, DMKEventPoint event) {
                DLog.d(
                        TAG, "onMatched - point:%s, segmentIndex:%d, distanceOffset:%d, timeoffsett:%d, isSimulate:%s",
                        latLng.toString(), segmentIndex, mockDistance, mockTime, isSimulate);

                // Reports car delay only in the pickup stage, then preloads car icons for the
                // matched segment before any animation starts.
                doCarDelayOmega();

                //预加载车标图标
                CarIconsPreloader.getInstance().preloadCarIcons(segmentIndex);

                if (!isSimulate) {
                    //非模拟点时以后台下发的eta、eda为准
                    resetEtaEda();
                    DLog.d(
                            TAG,
                            "onMatched - 非惯导, mShowEta:%d / mShowDistance:%d 显示的均为后台下发值",
                            mShowEta, mShowDistance);
                } else {
                    mHasSimulateNav = true;
                    //当是惯导的时候，将模拟的offset距离与耗时进行累积
                    mACCMockDistance += mockDistance;
                    mACCMockTime += mockTime;
                    DLog.d(
                            TAG,
                            "onMatched - 惯导累积, mACCMockDistance:%d, mACCMockTime:%d",
                            mACCMockDistance, mACCMockTime);

                    // When both shown values are 0 or less, for example after resetFields or
                    // before any response, they are seeded from the server values before the first
                    // subtraction.
                    if (mShowEta <= 0 && mShowDistance <= 0) {
                        //初始化时的eta、eda使用后台下发的
                        mShowEta = mEta;
                        mShowEtaSeconds = mEta * 60;
                        mShowDistance = mDistance;
                    }

                    //每次使用当前值进行累减
                    mShowEtaSeconds -= mockTime;
                    // Example: mEta 5 gives 300 s; a mockTime of 45 leaves 255 s, shown as 4 min.
                    // A mockDistance of 120 turns a shown 1500 into 1380.
                    mShowEta = mShowEtaSeconds / 60;
                    mShowDistance -= mockDistance;

                    DLog.d(
                            TAG,
                            "onMatched - 惯导, mShowEta:%d mShowEtaSeconds:%d / mShowDistance:%d 显示的与后台下发值不一定一样: mEta:%d / mDistance:%d",
                            mShowEta, mShowEtaSeconds, mShowDistance, mEta, mDistance);
                }

                // With simulated motion off, a failed match (segmentIndex below 0) is animated
                // only from the third failure in a row; the first two return early. Any successful
                // match resets the count.
                if (!isSimulateMotionNeedOpen(false)) {
                    //连续绑路失败不足3次时，不进行动画播放
                    if (segmentIndex < 0) {
                        mMatchFailTimes++;
                        if (mMatchFailTimes < 3) {
                            DLog.d(
                                    TAG,
                                    "[不满足惯导条件(sctx2.0效果)] 当前连续绑线失败次数:%d，不足%d次，不做动画",
                                    mMatchFailTimes, 3);
                            return;
                        }
                    } else {
                        mMatchFailTimes = 0;
                    }
                }

                // The matched point, segment and index are handed to the animator, which then
                // reports erasure through the listener set in setmAnimatorDelegateProperties.
                mAnimatorDelegate.animateTo(new AnimateNode(latLng, segmentIndex, index, true));

            }

            @Override
            public void onOffRoute() {

            }

            // State updates are reported and forwarded only while simulated motion would be on,
            // and ignored when the info or its state is null.
            @Override
            public void onSctxStateUpdate(SctxStateInfo info) {
                if (info != null && info.getState() != null) {
                    //仅在惯导开启时上报并回调状态
                    if (isSimulateMotionNeedOpen(false)) {
                        DLog.d(TAG, "onUpdateSctxState:" + info.getState().type);
                        mOmegaReportManager.onReceiveSctxState(mSctxTripParam.getOrderId(), info);
                        if (mSctxCallback != null) {
                            mSctxCallback.onSctxStateUpdate(info);
                        }
                    }

                }
            }
        });
    }

    /**
     * The animator reports the remaining route in three ways. A full update replaces both point
     * lists. The point-list erase keeps the cached second-line points. The index erase trims the
     * drawn lines, unless the route is hidden inside the pickup circle.
     */
    private void setmAnimatorDelegateProperties() {
        mAnimatorDelegate = MyLocation.create(mMap);
        mAnimatorDelegate.setCarAnimationListener(new onCarAnimationListener() {

            @Override
            public void onUpdateAllLine(List<LatLng> currPoints, List<LatLng> secPoints) {
                mSecondLinePoints = secPoints;
                onRemainingRoutePointsChanged(currPoints, secPoints);
            }

            @Override
            public void onErase(List<LatLng> remainPoints) {
                onRemainingRoutePointsChanged(remainPoints, mSecondLinePoints);
            }

            @Override
            public void onErase(int newIndex, int oldIndex, LatLng startPoint) {

                // Example: two erases at index 4 from the same start point in a row: the second
                // one is ignored. A different index or point goes through.
                if (newIndex == mLastEraseIndex && startPoint != null && startPoint.equals(mLastEraseLatLng)) {
                    //首坐标点有时会被擦除多次，这里限制一下，与上一次擦除的位置相同时不擦除
                    return;
                }

                // Erasing is skipped while the route is hidden, but the index and point below are
                // still stored, so the next visible erase compares against them.
                if (mTrafficLine != null && !bIsHideRoute) {
                    mTrafficLine.erase(newIndex, startPoint);
                    //同步擦除第二条路线
                    eraseSecLine(newIndex, startPoint);
                }
                // These are written after eraseSecLine, which reads mLastEraseIndex as the
                // previous erase position; writing them first would make its catch-up walk start
                // at the new index.
                mLastEraseIndex = newIndex;
                mLastEraseLatLng = startPoint;
            }
        });
    }

    /**
     * Trims the second line to follow the main line's erase, erasing only where the two lines'
     * points at the same index are within 5 m of each other. After a trim close to its end, the
     * second line is removed and the callback told to hide its info.
     */
    private void eraseSecLine(int newIndex, LatLng startPoint) {
        List<LatLng> curPoints = mCurrRoutePoints;
        List<LatLng> secPoints = mSecRoutePoints;
        if (CollectionUtil.isEmpty(curPoints) || CollectionUtil.isEmpty(secPoints) || mSecTrafficLine == null) {
            return;
        }

        int secRoutePoints = secPoints.size();
        int curRoutePoints = curPoints.size();
        int lastEraseIndex = mLastEraseIndex;
        DLog.d(TAG, "sec points size :" + secRoutePoints + "cur points size: " + curRoutePoints + "lastEraseIndex: " + lastEraseIndex + "segmentIndex: " + newIndex);

        // When the car has moved past the second line's last index while the last erase was still
        // inside it, the walk scans from the last erase index to the end. It keeps the last index
        // where both lines lie within 5 m and erases there; it stops early if the main route runs
        // out.
        if (newIndex >= secRoutePoints && lastEraseIndex < secRoutePoints) {
            int tempIndex = lastEraseIndex;
            // Example: second line of 10 points, last erase 6, new index 12; indices 6 and 7 lie
            // within 5 m, 8 and 9 do not, so the erase happens at 7 using the second line's own
            // point 7.
            while (lastEraseIndex < secRoutePoints) {
                if (lastEraseIndex >= curPoints.size()) {
                    return;
                }
                double distance = DDSphericalUtil.computeDistanceBetween(curPoints.get(lastEraseIndex), secPoints.get(lastEraseIndex));
                if (distance <= 5) {
                    tempIndex = lastEraseIndex;
                }
                lastEraseIndex++;
            }
            eraseSecLine(tempIndex, secPoints.get(tempIndex), curPoints, secPoints);
        } else if (curPoints.size() > newIndex && secRoutePoints > newIndex) {
            // When the index lies inside both lists, erasing happens at that index. At the second
            // line's last index its own last point is used as the start instead of the main line's
            // point.
            eraseSecLine(newIndex, newIndex == secRoutePoints - 1 ? secPoints.get(newIndex) : startPoint, curPoints, secPoints);
        }

        // Example: with 10 second-line points the line is removed once the second-line erase index
        // reaches 8 or 9, that is within the last two points.
        if (mSecLastEraseIndex > secRoutePoints - 3 && mSecTrafficLine != null) {
            if (mSecTrafficLine != null) {
                mSecTrafficLine.remove();
                mSecTrafficLine = null;
                if (mSctxCallback != null) {
                    mSctxCallback.showSecRouteInfoCallback(null, false);
                }
            }
        }

    }

    /**
     * Callers pass an index valid in both lists. The second line is erased only when its point and
     * the main route's point at that index are at most 5 m apart, and that index is remembered as
     * the second line's last erase.
     */
    private void eraseSecLine(int newIndex, LatLng startPoint, List<LatLng> curPoints, List<LatLng> secPoints) {
        double distance = DDSphericalUtil.computeDistanceBetween(curPoints.get(newIndex), secPoints.get(newIndex));
        if (distance <= 5) {
            if (secPoints.size() > newIndex) {
                mSecTrafficLine.erase(newIndex, startPoint);
                mSecLastEraseIndex = newIndex;
                DLog.d(TAG, "eraseSecLine, mSecLastEraseIndex: " + mSecLastEraseIndex);
            } else {
                DLog.d(TAG, "not eraseSecLine, distance < 5m...");
            }
        } else {
            DLog.d(TAG, "not eraseSecLine, distance > 5m");
        }
    }

    /**
     * Joins the two remaining point lists without the second list's first point. Example: current
     * [A, B, C] and second [C2, D, E] give [A, B, C, D, E]. A second list of 0 or 1 point adds
     * nothing.
     */
    private void onRemainingRoutePointsChanged(List<LatLng> currPoints, List<LatLng> secPoints) {
        if (mSctxDataCache.enableDrawLine) {
            mRemainingRoutePoints = new ArrayList<>(currPoints);
            if (secPoints != null && secPoints.size() > 1) {
                mRemainingRoutePoints.addAll(secPoints.subList(1, secPoints.size()));
            }
        }
    }

    /**
     * Copies car-marker settings from the trip param into the view and attaches the animator; it
     * does nothing once destroy has nulled the view.
     */
    private void setSctxViewProperties() {
        if (mSctxView != null) {
            mSctxView.setLocationDelegate(mAnimatorDelegate);
            mSctxView.set3DCarEnabled(mSctxTripParam.isIs3DEnabled());
            mSctxView.set3DCarIcons(mSctxTripParam.getCar3DIcons());
            mSctxView.setCarMarkerBitmap(mSctxTripParam.getCarBitmapDescriptor());
            mSctxView.setCarMarkerZIndex(mSctxTripParam.getzIndex());
        }
    }

    /**
     * Moves the order's points into the data cache that getOraRequestBytes reads, applies the
     * polling interval to the engine and animator, and handles arrival and way points.
     */
    private void setTripBaseInfo() {
        if (mSctxTripParam.getVamosExpansionParam() != null) {
            mSctxDataCache.vamosDriverTripDestPoint = mSctxTripParam.getVamosExpansionParam().driverTripDestPoint;
        }
        mSctxDataCache.orderPickupPoint = mSctxTripParam.getPickupPoint();
        mSctxDataCache.orderDestPoint = mSctxTripParam.getEndPoint();
        // checkInterval's result is stored first so refreshInertiaAnimatorInterval passes the
        // checked value on.
        mOraRequestInterval = checkInterval(mSctxTripParam.getOraRequestInterval());
        refreshInertiaAnimatorInterval();

        // After arrival at the pickup point, the main line is removed and further drawing turned
        // off, so new routes only move the car.
        if (mSctxTripParam.isArrivedPickupPoint()) {
            removeLine(mTrafficLine);
            mSctxDataCache.enableDrawLine = false;
        }

        // Way points are taken only when the param has them; otherwise the earlier list and
        // timestamp stay as they are.
        if (mSctxTripParam.getWayPoints() != null) {
            setWayPoints(mSctxTripParam.getWayPoints(), mSctxTripParam.getWayPointsTimestamp());
        }
    }

    /**
     * The report manager reads all values lazily through this getter, so each report sees the
     * service's state at that moment rather than at construction.
     */
    private void setSctxOmegaManager() {
        mOmegaReportManager = new OmegaReportManager(
                new OmegaReportManager.SctxReportGetter() {
                    @Override
                    public String getUid() {
                        return getUserId();
                    }

                    @Override
                    public String getOrderId() {
                        return mSctxTripParam.getOrderId();
                    }

                    @Override
                    public int getOrderState() {
                        return mSctxTripParam.getTripState();
                    }

                    @Override
                    public int getProductId() {
                        return mSctxTripParam.getBizType();
                    }

                    @Override
                    public String getRole() {
                        return getUserRole();
                    }

                    @Override
                    public String getPageReferrer() {
                        return getPageRef();
                    }

                    @Override
                    public RouteGuidanceGPSPoint getOriginDriverPoint() {
                        return mOraDriverPoint;
                    }

                    // -2 marks that no inertia engine exists, for example after leave or destroy.
                    @Override
                    public int getDriverMatchEda() {
                        if (mInertiaDelegate != null) {
                            return mInertiaDelegate.distanceLeft();
                        } else {
                            DLog.d(TAG, "getDriverMatchEda: ERROR: -2");
                            return -2;
                        }
                    }

                    @Override
                    public int getCarAnimEda() {
                        return BizUtil.animDistanceLeft(mAnimatorDelegate, mInertiaDelegate);
                    }

                    // Drain semantics: a copy of the samples is returned and the shared list
                    // emptied, so each sample goes out once.
                    @Override
                    public List<MockMovementInfo.SctxAnimData> getSctxAnimDataList() {
                        List<MockMovementInfo.SctxAnimData> copyData = new ArrayList<>(mSctxAnimDataList);
                        mSctxAnimDataList.clear();
                        return copyData;
                    }

                    @Override
                    public boolean isSplitAccounts() {
                        return mSctxTripParam.isReadOnly();
                    }

                    @Override
                    public CarMarker getDriverMarker() {
                        return getCarMarker();
                    }

                    @Override
                    public boolean isArrived() {
                        return mSctxTripParam.isArrivedPickupPoint();
                    }

                    @Override
                    public boolean isSimulateEtaEdaLimit(boolean isDebug) {
                        return isSimulateReachEtaEdaLimit(isDebug);
                    }

                    @Override
                    public List<LatLng> getSctxRoutePoints() {
                        return mCurrRoutePoints;
                    }

                    @Override
                    public double getMaxMockDistance() {
                        return mPageCachedApollo.getMaxMockDistance(mInertiaDelegate.getMatchPointType());
                    }

                    @Override
                    public long getMaxMockTime() {
                        return mPageCachedApollo.getMaxMockTime(mInertiaDelegate.getMatchPointType());
                    }
                });
    }

    private boolean isPickupTripState() {
        //过了接驾点之后的惯导数据不能用于Omega的统计
        if (mSctxTripParam.getTripState() == 4
                || mSctxTripParam.isArrivedPickupPoint()) {
            DLog.d(TAG, "sctx_mock_online_evaluate: mOrderStage is not pickup, do not omega");
            return false;
        }

        //当用于Omega统计的Apollo开关没有打开时，也不做Omega数据的统计
        if (!ApolloToggleUtils.isMockOnlineEvaluateEnabled()) {
            DLog.d(TAG, "sctx_mock_online_evaluate: apollo is closed, do not omega");
            return false;
        }

        return true;
    }

    /**
     * Sends car-delay data only in the pickup stage, using the time the last route arrived and the
     * current animator and engine.
     */
    private void doCarDelayOmega() {
        if (isPickupStage()) {
            mOmegaReportManager.doOmegaOnCarDelayed(mSctxTripParam.getBizType(),
                    getUserRole(),
                    mPageCachedApollo.getSctxPredictionEnable(), mSctxDataCache.lastReceiveRouteTime, mAnimatorDelegate, mInertiaDelegate);
        }
    }

    /**
     * Clears the simulated distance and time accumulators so the caps in getSimulateMotionEnable
     * count again from this point, and makes shown values equal to the server's.
     */
    private void resetEtaEda() {
        DLog.d(TAG, "resetEtaEda");
        mACCMockDistance = 0;
        mACCMockTime = 0;
        mShowEta = mEta;
        mShowEtaSeconds = mEta * 60;
        mShowDistance = mDistance;
    }

    @Override
    public void setCarIcon(BitmapDescriptor carIcon) {
        mSctxView.setCarMarkerBitmap(carIcon);
    }

    @Override
    public boolean set3DCarIcons(boolean is3DCar, List<String> car3DIcons) {
        return mSctxView.refresh3DCarIcons(is3DCar, car3DIcons);
    }

    /**
     * The new interval is applied only when the checked value differs from the current one; it
     * then goes to the engine, the animator and the base sync timer.
     */
    @Override
    public void setOraRequestInterval(long orderInterval) {
        long interval = checkInterval(orderInterval);
        if (interval != mOraRequestInterval) {
            DLog.d(
                    TAG,
                    "setOraRequestInterval :%s -> %s",
                    mOraRequestInterval, interval);
            mOraRequestInterval = interval;
            refreshInertiaAnimatorInterval();
            refreshSyncInterval();
        }
    }

    /**
     * Each receiver is optional because this runs during init, before or after they exist, and
     * after leave nulls the engine.
     */
    private void refreshInertiaAnimatorInterval() {
        if (mInertiaDelegate != null) {
            mInertiaDelegate.setRequestIntervalInMills((int) mOraRequestInterval);
        }

        if (mAnimatorDelegate != null) {
            mAnimatorDelegate.setAnimationInterval((int) mOraRequestInterval);
        }
    }

    @Override
    protected long getOraRequestInterval() {
        return mOraRequestInterval;
    }

    /**
     * Decodes the response's encoded route points into LatLng and passes them on with the
     * response.
     */
    private void setOrderRouteResponse(MapPassengeOrderRouteRes res) {
        List<LatLng> routePoints = ConvertUtil.getLatLngListFromDiffGeoPoints(res.routePoints);
        setOrderRouteResponse(res, routePoints);
    }

    private void setOrderRouteResponse(MapPassengeOrderRouteRes res, List<LatLng> routePoints) {
        DLog.d(TAG, "setOrderRouteResponse...");
        // Responses that arrive after stop are ignored, as are null ones.
        if (res == null || mIsStop) {
            return;
        }

        refreshSctxViewByTraffic(res, routePoints);
    }

    /**
     * Routes the response into the first-route stretch animation or into the normal update. While
     * that animation runs, any response is dropped; the animation's end applies the response it
     * started with.
     */
    private void refreshSctxViewByTraffic(final MapPassengeOrderRouteRes res, final List<LatLng> routes) {
        if (mSctxDataCache.isExtendedAnimating) {
            DLog.d(TAG, "bIsExtendedAnimating, return");
            return;
        }
        // The stretch animation applies only when lines may be drawn, the param asks for it, the
        // trip is in the pickup stage, and no route has been received yet.
        if (isNeedExtendingAnimation() && mSctxDataCache.isFirstRecvRoutes) {
            // A response with a second route skips the animation without consuming the first-route
            // flag, so a later response without one may still animate.
            if (res != null && res.secRouteInfo != null) {
                updateAndMatchLine(res, routes);
                return;
            }

            //首次收到路线时播放拉直动画
            mSctxDataCache.isFirstRecvRoutes = false;
            // The first-route flag is consumed here; an empty route then goes straight to the
            // normal update.
            if (CollectionUtil.isEmpty(routes)) {
                updateAndMatchLine(res, routes);
                return;
            }
            // The animated route is stored only if nothing is stored yet, so the same-route check
            // in updateAndMatchLine has points to compare with.
            if (mCurrRoutePoints.isEmpty()) {
                mCurrRoutePoints.addAll(routes);
            }
            TrafficLineAnimatorOptions animatorOptions = new TrafficLineAnimatorOptions();
            animatorOptions.duration = getRouteExtensionAnimationDuration();
            animatorOptions.animatorListener = new TrafficLineAnimatorOptions.TrafficLineAnimatorListener() {
                @Override
                public void onStart() {
                    mSctxDataCache.isExtendedAnimating = true;
                    if (mSctxCallback != null) {
                        mSctxCallback.onRouteAnimationStart();
                    }
                }

                @Override
                public void onEnd() {
                    mSctxDataCache.isExtendedAnimating = false;
                    if (mSctxCallback != null) {
                        mSctxCallback.onRouteAnimationEnd();
                    }
                    updateAndMatchLine(res, routes);
                }
            };

            // The animated line replaces any existing main line; onEnd later applies the same
            // response through updateAndMatchLine.
            removeLine(mTrafficLine);
            this.mTrafficLine = new TrafficLine();
            buildTrafficLine(mTrafficLine, routes, res.traffic, animatorOptions, false, false);

            // The car is placed on the first route point, facing the second point; with a single
            // point it uses the response direction, or 0 when there is none.
            refreshSctxCarMarker(routes.get(0),
                    routes.size() > 1 ? (float) DDSphericalUtil.computeHeading(routes.get(0), routes.get(1)) : (res.direction == null ? 0 : res.direction));
        } else {
            updateAndMatchLine(res, routes);
        }
    }

    /**
     * Moves the view's car marker and turns it, skipping a null point.
     */
    private void refreshSctxCarMarker(LatLng latLng, float dir) {
        if (latLng != null) {
            mSctxView.updateCarMarker(latLng);
            mSctxView.updateCarDirection(dir);
        }
    }

    /**
     * Example: lineVisible false in the pickup stage hides the route and disables drawing.
     * lineVisible true after arrival keeps the route shown but still disables drawing, because
     * arrival turns drawing off.
     */
    private void refreshLocalResPackage(MapPassengeOrderRouteRes res) {
        mRouteResPack.parseFrom(res);
        //服务端要求不展示路线时，仅在接驾阶段隐藏路线
        bIsHideRoute = !mRouteResPack.lineVisible && isPickupStage();
        mSctxDataCache.enableDrawLine = mRouteResPack.lineVisible && !mSctxTripParam.isArrivedPickupPoint();
    }

    /**
     * True only when drawing is allowed, the param enables the stretch animation, and the trip is
     * in the pickup stage.
     */
    private boolean isNeedExtendingAnimation() {
        return mSctxDataCache.enableDrawLine
                && mSctxTripParam.isShowExtendedAnimation()
                && isPickupStage();
    }

    /**
     * Applies one response. It drops out-of-order responses, updates server ETA/distance and the
     * driver point, and redraws the route only when it changed; otherwise it only asks the engine
     * for a new match.
     */
    private void updateAndMatchLine(final MapPassengeOrderRouteRes res, final List<LatLng> routes) {
        mSctxDataCache.isRouteChanged = false;
        if (res.logId != null) {
            // Example: with mResLogId 105 a response with logId 103 is dropped, while 105 or 106
            // is applied. A response without logId is applied and leaves mResLogId as it was.
            if (mResLogId > res.logId) {
                DLog.d(TAG, "mResLogId:%d > res.logId:%d, return", mResLogId, res.logId);
                return;
            }
            mResLogId = res.logId;
        } else {
            DLog.d(TAG, "res.logId == null");
        }
        // Read-only trips report the route's first and last points as start and destination. A ret
        // of 33333 reports way points as true with no list, a ret of 0 reports false with the
        // current list, and other values report nothing.
        if (mSctxCallback != null) {
            if (mSctxTripParam.isReadOnly() && !CollectionUtil.isEmpty(routes)) {
                mSctxCallback.onStartDestinationUpdate(routes.get(0), routes.get(routes.size() - 1));
            }

            if (res.ret != null) {
                if (res.ret == 33333) {
                    mSctxCallback.onWayPointsStateUpdate(true, null);
                } else if (res.ret == 0) {
                    mSctxCallback.onWayPointsStateUpdate(false, mWayPoints);
                }
            }
        }

        // ETA and distance keep their previous values when the response has none or a negative
        // one.
        if (res.eta != null && res.eta >= 0) {
            mEta = res.eta;
            DLog.d(TAG, "res.eta:" + res.eta);
        }
        if (res.distance != null && res.distance >= 0) {
            mDistance = res.distance;
            DLog.d(TAG, "res.distance:" + res.distance);
        }
        // 移动车标
        if (res.driverPoint != null && LatLngUtils.locateCorrect(res.driverPoint.lat, res.driverPoint.lng)) {
            LatLng carPoint = new LatLng(res.driverPoint.lat, res.driverPoint.lng);
            DLog.d(
                    TAG, "server返回的司机定位:%s，方向:%d",
                    GoogleSyncTripLogUtil.getLatLngLogInfo(carPoint),
                    (res.direction == null ? 0 : res.direction));
            // The point is cached in the engine before any matching, so the doMatchPoint calls
            // that follow use it.
            mOraDriverPoint = ConvertUtil.tran2RouteGuidanceGPSPoint(res.driverPoint, res.direction == null ? 0 : res.direction);
            if (mInertiaDelegate != null) {
                //进行数据的缓存
                mInertiaDelegate.onRecvDriverLocation(mOraDriverPoint);
            }

            //进圈后显示车标
            if (bIsHideRoute) {
                // While the route is hidden, the main line is removed on every response and the
                // car is shown at the server point if no marker exists yet.
                removeLine(mTrafficLine);
                if (mSctxView.getCarMarker() == null) {
                    mSctxView.updateCarMarker(carPoint);
                    mSctxView.updateCarDirection(res.direction == null ? 0 : res.direction);
                }
            }


            // The route is treated as unchanged when routeId, point count and destination index
            // all match the last route; then only a match is requested. Any difference marks the
            // route changed and redraws after the running animation is cancelled.
            if (!CollectionUtil.isEmpty(routes)) {
                DLog.d(TAG, "server返回了路线，路线点集个数:%d，重新画线，routeId:[%d -> %d]", routes.size(), mRouteId, res.routeId == null ? 0 : res.routeId);
                //画线
                if (res.routeId != null && res.routeId == mRouteId
                        && routes.size() == mCurrRoutePoints.size()
                        && getCurDstRouteGeoIndex(res.curDstRouteGeoIndex) == mCurDstRouteGeoIndex) {
                    DLog.d(TAG, "后台返回了跟上次一样的routeId，但也返回了路线(按理不该返回)，这里就不再刷新路线");
                    doMatchPoint();
                } else {
                    // Set before the cancel so ETA/EDA records taken while the new route is
                    // applied are marked as following a route change.
                    mSctxDataCache.isRouteChanged = true;
                    mAnimatorDelegate.animateCancel(new onCarAnimationCancelListener() {
                        @Override
                        public void onCancel() {
                            DLog.d(TAG, "onCarAnimationCancelListener onCancel() callback");

                            // A response without routeId resets the stored id and destination
                            // index to 0, which makes the next route with an id count as new.
                            if (res.routeId == null) {
                                mRouteId = 0;
                                mCurDstRouteGeoIndex = 0;
                            } else {
                                /*--------- 路线跳的Omega ----以旧的 car 点， 为起点进行的 匹配---------*/
                                if (isPickupStage() && mRouteId > 0 && getCarMarker() != null) {
                                    // Before switching routes in the pickup stage, a jump report
                                    // compares the current car position with the new route's
                                    // start, including the heading between them and both
                                    // timestamps.
                                    LatLng car = getCarMarker().getPosition();
                                    LatLng newRouteStart = routes.get(0);
                                    float angle = (float) DDSphericalUtil.computeHeading(car, newRouteStart);
                                    long carTime = mInertiaDelegate != null && mInertiaDelegate.getLastMatchGPSPoint() != null ? mInertiaDelegate.getLastMatchGPSPoint().timestamp : 0;
                                    long routeTime = res.driverPoint.gpsTimestamp;
                                    GoogleSyncTripOmegaUtil.map_pax_car_jump(getUserId(),
                                            mSctxTripParam.getOrderId(),
                                            mSctxTripParam.getTripState(),
                                            mSctxTripParam.isArrivedPickupPoint(),
                                            angle, !bIsHideRoute ? 1 : 0,
                                            car, carTime,
                                            newRouteStart, routeTime,
                                            mSctxTripParam.getBizType(), getUserRole(), getPageRef());
                                }
                                mRouteId = res.routeId;
                                mCurDstRouteGeoIndex = getCurDstRouteGeoIndex(res.curDstRouteGeoIndex);
                            }

                            // Drawing and placing the car come first; the animator and engine then
                            // receive the new route, and the match request comes last so it uses
                            // the new points.
                            updateNewLine(res, routes, carPoint, res.direction == null ? 0 : res.direction, res.traffic);
                            mSctxDataCache.lastReceiveRouteTime = System.currentTimeMillis();

                            CarIconsPreloader.getInstance().setRoutePoints(mMap.getContext(), routes);
                            mAnimatorDelegate.setNavRoutePoints(routes, false);
                            if (mInertiaDelegate != null) {
                                // A positive destination index from the response is passed to the
                                // engine with the route; 0 uses the overload without it.
                                if (mCurDstRouteGeoIndex > 0) {
                                    mInertiaDelegate.setRoutePoints(routes, mCurDstRouteGeoIndex, isSimulateMotionNeedOpen(false));
                                } else {
                                    mInertiaDelegate.setRoutePoints(routes, isSimulateMotionNeedOpen(false));
                                }
                            }
                            doMatchPoint();
                        }
                    });
                }

                //只在非分账流程中上报这个点的Omega
                if (!mSctxTripParam.isReadOnly()) {
                    // The current mRouteId is sent with this report, only for trips that are not
                    // read-only.
                    GoogleSyncTripOmegaUtil.com_map_PassengerGetRoute_sw_global(getUserId(),
                            mSctxTripParam.getOrderId(),
                            mRouteId, mSctxTripParam.getTripState(),
                            mSctxTripParam.isArrivedPickupPoint(), mSctxTripParam.getCountryId(), mSctxTripParam.getTripId(), mPaused,
                            mSctxTripParam.getBizType(), getUserRole(), getPageRef());
                }
            } else {
                // Without a route, the car is only created at the server point if missing, and the
                // engine is asked to match against the route it already has.
                if (mSctxView.getCarMarker() == null) {
                    mSctxView.updateCarMarker(carPoint);
                    mSctxView.updateCarDirection(res.direction == null ? 0 : res.direction);
                }
                doMatchPoint();
            }
        } else {
            // Reached when the response has no driver point or it fails LatLngUtils.locateCorrect;
            // driver error 3 is stored for the show-error report in leave.
            DLog.d(TAG, "res.driverPoint is error");
            mErrorCodeCollect.setDriverError(3);
        }
    }

    /**
     * Maps a missing destination index to 0.
     */
    private int getCurDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
        return curDstRouteGeoIndex == null ? 0 : curDstRouteGeoIndex;
    }

    /**
     * Requests a match from the engine, passing whether simulated motion is allowed right now,
     * including the accumulator and ETA/EDA caps.
     */
    private void doMatchPoint() {
        if (mInertiaDelegate != null) {
            mInertiaDelegate.getMatchPoint(getSimulateMotionEnable());
        }
    }

    /**
     * 当更新车标时，判断是否应用惯导算法
     * 在sctx2.0及sctx自有惯导时，均沿用
     */
    private boolean isSimulateMotionNeedOpen(boolean isDebug) {
        // Simulated motion is off outside the pickup stage, for trips with a trip id, and for
        // read-only trips; otherwise the remote switch decides. isDebug only adds logging.
        boolean open = false;

        if (!isPickupStage() || !TextUtils.isEmpty(mSctxTripParam.getTripId()) || mSctxTripParam.isReadOnly()) {
            if (isDebug) {
                DLog.d(TAG, "[getMatchPoint result] 非接驾段 | 拼车 | 分账人 -> 不开启惯导");
            }
            return false;
        }

        if (isDebug) {
            DLog.d(TAG, "[getMatchPoint] 看是否满足惯导条件：");
        }

        open = mPageCachedApollo.getSimulateMotionEnable();
        if (isDebug) {
            DLog.d(TAG, "1.总Apollo开关是否打开：%s", open);
        }
        return open;
    }

    /**
     * Adds limits on top of isSimulateMotionNeedOpen: accumulated simulated distance and time must
     * both stay under the remote caps for the engine's match point type, and the ETA/EDA limit
     * must not be reached.
     */
    private boolean getSimulateMotionEnable() {
        boolean open = isSimulateMotionNeedOpen(true);

        if (open) {
            int maxDistance = this.mPageCachedApollo.getMaxMockDistance(mInertiaDelegate.getMatchPointType());
            long maxTime = this.mPageCachedApollo.getMaxMockTime(mInertiaDelegate.getMatchPointType());
            // Example: a distance cap of 500 with 520 accumulated turns simulation off until a
            // real match or new route calls resetEtaEda.
            open = mACCMockDistance < maxDistance && mACCMockTime < maxTime;
            DLog.d(TAG, "2.累积惯导距离：%d, 累积惯导时间：%d [距离上限：%d, 时间上限:%d]",
                    mACCMockDistance, mACCMockTime, maxDistance, maxTime);
            if (open) {
                open = !isSimulateReachEtaEdaLimit(true);
            }
        }

        return open;
    }

    /**
     * Returns true when simulation should stop near the pickup point: when shown distance or ETA
     * is no longer above its threshold. Shown values are used once either is positive; otherwise
     * the server values are used.
     */
    private boolean isSimulateReachEtaEdaLimit(boolean isDebug) {
        int approachingArea = this.mPageCachedApollo.getAllowEDA();
        // The remote ETA threshold is converted from milliseconds to whole minutes: 180000 becomes
        // 3.
        int driverCenterArea = (int) (this.mPageCachedApollo.getAllowETA() / 1000 / 60);
        if (mShowDistance > 0 || mShowEta > 0) {
            if (isDebug) {
                DLog.d(TAG, "3.mShowDistance：%d, mShowEta：%d [惯导eda上限：%d, 惯导eta上限:%d]",
                        mShowDistance, mShowEta, approachingArea, driverCenterArea);
            }
            // Example: thresholds 200 and 3 min; shown 150 with 4 min gives true because the
            // distance is not above 200, while 250 with 4 min gives false.
            return !(mShowDistance > approachingArea && mShowEta > driverCenterArea);
        } else {
            if (isDebug) {
                DLog.d(TAG, "3.mDistance：%d, mEta：%d [惯导eda上限：%d, 惯导eta上限:%d]",
                        mDistance, mEta, approachingArea, driverCenterArea);
            }
            return !(mDistance > approachingArea && mEta > driverCenterArea);
        }
    }

    /**
     * Callers pass a non-empty route. It replaces the stored route, resets shown ETA/EDA, redraws
     * main and optional second lines when drawing is allowed, and places the car.
     */
    private void updateNewLine(final MapPassengeOrderRouteRes res, final List<LatLng> routePoints,
                               final LatLng carPoint, final int dir, final List<TrafficItem> items) {
        if (!CollectionUtil.isEmpty(routePoints)) {
            // The route is logged as longitude,latitude pairs separated by semicolons.
            StringBuffer sb = new StringBuffer();
            for (LatLng latLng : routePoints) {
                sb.append(latLng.longitude + "," + latLng.latitude + ";");
            }
            DLog.d("ccc", "新路线: " + sb.toString());
        }
        mCurrRoutePoints.clear();
        mCurrRoutePoints.addAll(routePoints);

        resetEtaEda();
        // When drawing is allowed, a route is still not drawn after a destination change if its
        // last point lies more than 500 m from the trip param's end point; the stored points and
        // car placement are still updated.
        if (mSctxDataCache.enableDrawLine) {
            //过滤不合理的数据
            if (mSctxDataCache.isDestModified && DDSphericalUtil.computeDistanceBetween(routePoints.get(routePoints.size() - 1),
                    mSctxTripParam.getEndPoint()) > 500.0) {
                DLog.d(TAG, "updateNewLine - 修改了目的地，但是修改后的目的地与后台下发的路线终点距离相差大于%dm --> 不画线",
                        500);
            } else {
                DLog.d(TAG, "updateNewLine - rebuild TrafficLine");
                if (mSctxCallback != null && !mFirstDrawLine) {
                    mSctxCallback.goingOffCourse();
                }
                mFirstDrawLine = false;

                // Second-route data from the previous response is cleared on every redraw; only a
                // valid second route in this response brings it back.
                mSecRouteInfo = null;
                mSecRoutePoints = null;
                boolean hasSecLine = false;
                // When recommendations are supported, the old second line is removed and the
                // callback told to hide it before the new response is checked.
                if (supportRecommendPoint()) {
                    //清空缓存的第二路线数据，
                    //根据最新的数据判断是否需要展示第二路线
                    mSecLastEraseIndex = 0;
                    if (mSecTrafficLine != null) {
                        removeLine(mSecTrafficLine);
                        mSecTrafficLine = null;
                        if (mSctxCallback != null) {
                            mSctxCallback.showSecRouteInfoCallback(null, false);
                        }
                    }

                    if (res != null && res.secRouteInfo != null && res.secRouteInfo.route != null) {
                        if (DUtils.checkSecRouteInfoValid(res.secRouteInfo)) {
                            hasSecLine = true;
                            mSecRouteInfo = res.secRouteInfo;
                            mSecRoutePoints = ConvertUtil.getLatLngListFromDiffGeoPoints(res.secRouteInfo.route.routePoints);
                        }
                    }
                }

                removeLine(mTrafficLine);
                mTrafficLine = new TrafficLine();
                // Whether a second line exists is passed as drawBackLine for the main line, which
                // changes how buildTrafficOptions styles it.
                buildTrafficLine(mTrafficLine, routePoints, items, null, false, hasSecLine);
                setZIndex(mTrafficLine, LINE_INDEX);
                DLog.d(TAG, "draw line");

                if (mSecRouteInfo != null && mSecRoutePoints != null) {
                    removeLine(mSecTrafficLine);
                    mSecTrafficLine = new TrafficLine();
                    // The second line takes its highlight from the route's included flag, is drawn
                    // with the back-line style, and receives the second z-index; the click
                    // listener is added once it exists.
                    boolean isIncluded = mSecRouteInfo.route.included == 1;
                    buildTrafficLine(mSecTrafficLine, mSecRoutePoints, mSecRouteInfo.route.traffic, null, isIncluded, true);
                    setZIndex(mSecTrafficLine, SECOND_LINE_INDEX);
                    mSecTrafficLine.highLight(false);
                    addOnLineClickListener();

                    if (mSctxCallback != null) {
                        mSctxCallback.showSecRouteInfoCallback(new SecRouteInfoEx(mSecRouteInfo), true);
                    }

                    DLog.d(TAG, "draw sec back line");
                }
            }
        }
        // Before arrival, the car goes to the route's first point facing the second point, or to
        // the given direction for a one-point route. After arrival it goes to the actual driver
        // point.
        if (!mSctxTripParam.isArrivedPickupPoint()) {
            mSctxView.updateCarMarker(routePoints.get(0));
            if (routePoints.size() > 1) {
                mSctxView.updateCarDirection((float) DDSphericalUtil.computeHeading(routePoints.get(0), routePoints.get(1)));
            } else {
                mSctxView.updateCarDirection(dir);
            }
        } else {
            DLog.d(
                    TAG,
                    "司机已到达态下发新路线时，初始让小车显示在真实司机位置%s，非路线第一个点",
                    GoogleSyncTripLogUtil.getLatLngLogInfo(carPoint));
            mSctxView.updateCarMarker(carPoint);
        }
    }

    /**
     * Builds the options, sets them on the line and adds it to the map; a null animator option
     * adds it without the stretch animation.
     */
    private void buildTrafficLine(TrafficLine tLine, List<LatLng> routePoints,
                                  List<TrafficItem> items,
                                  TrafficLineAnimatorOptions animatorOptions,
                                  boolean isHighLight, boolean drawBackLine) {
        if (tLine != null) {
            TrafficOptions options = buildTrafficOptions(routePoints, items, isHighLight, drawBackLine);
            tLine.setTrafficOptions(options);
            tLine.addToMap(mMap, animatorOptions);
        }
    }

    private TrafficOptions buildTrafficOptions(List<LatLng> routePoints, List<TrafficItem> items, boolean isHighLight, boolean drawBackLine) {
        TrafficOptions options;
        // Texture styling applies only when the map vendor equals the one tested here and the line
        // is drawn in back-line style; every other case uses colours.
        if (MapVendor.DIDI.equals(mMap.getMapVendor()) && drawBackLine) {
            options = buildTrafficOptionsForTexture(routePoints, isHighLight);
        } else {
            options = buildTrafficOptionsForColor(routePoints, items, isHighLight, drawBackLine);
        }
        return options;
    }

    private TrafficOptions buildTrafficOptionsForTexture(List<LatLng> routePoints, boolean isHighLight) {
        TrafficOptions options = new TrafficOptions();

        // Width is 7 dp when highlighted and 6 dp otherwise, converted to pixels with the display
        // density: at density 2.0, 6 dp is 12 px.
        int lineWidthDp = isHighLight ? 7 : 6;
        options.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, mContext.getResources().getDisplayMetrics());
        options.drawLineType = 2;
        options.clickable = true;
        options.lineTextureIndex = 1;
        options.lineMinorTextureIndex = 2;

        options.points = new ArrayList<>();
        if (routePoints != null) {
            options.points.addAll(routePoints);
        }

        return options;
    }

    /**
     * Builds a coloured line. Traffic segments are added only when items exist and the line is not
     * drawn in back-line style; otherwise one plain colour is used. The minor colour is the main
     * colour blended 0.1 with the mask colour.
     */
    private TrafficOptions buildTrafficOptionsForColor(List<LatLng> routePoints, List<TrafficItem> items, boolean isHighLight, boolean drawBackLine) {
        TrafficOptions options = new TrafficOptions();

        int lineWidthDp = isHighLight ? 7 : 6;
        // New-version params use 7 or 6 dp, older ones always 5 dp, whatever the highlight.
        if (mSctxTripParam.isNewVersion()) {
            options.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, mContext.getResources().getDisplayMetrics());
        } else {
            options.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, mContext.getResources().getDisplayMetrics());
        }
        options.clickable = true;

        options.trafficDatas = new ArrayList<>();
        if (items != null && items.size() > 0 && !drawBackLine) {
            if (mSctxTripParam.isNewVersion()) {
                options.lineColor = SctxViewImpl.NEW_LINE_COLOR;
            } else {
                options.lineColor = SctxViewImpl.LINE_COLOR_HAS_TRAFFIC;
            }
            options.lineMinorColor = DUtils.crColorBlend(
                    0.1F, options.lineColor, SctxViewImpl.MASK_COLOR);

            for (TrafficItem item : items) {
                if (item.startIndex != null && item.endIndex != null) {
                    TrafficData td = new TrafficData();
                    td.fromIndex = item.startIndex;
                    td.toIndex = item.endIndex;
                    // Each item with both indices becomes one segment. The low 24 bits of status
                    // are formatted as #RRGGBB: 0x12FF8800 gives #FF8800. A null status uses the
                    // line colour.
                    td.color = item.status == null ? options.lineColor : Color.parseColor(String.format("#%06X", (0xffffff & item.status)));
                    td.minorColor = DUtils.crColorBlend(0.1F, td.color, SctxViewImpl.MASK_COLOR);
                    options.trafficDatas.add(td);
                }
            }
        } else {
            if (mSctxTripParam.isNewVersion()) {
                options.lineColor = SctxViewImpl.NEW_LINE_COLOR;
            } else {
                options.lineColor = SctxViewImpl.LINE_COLOR;
            }
            options.lineMinorColor = DUtils.crColorBlend(0.1F, options.lineColor, SctxViewImpl.MASK_COLOR);
        }

        options.points = new ArrayList<>();
        if (routePoints != null) {
            options.points.addAll(routePoints);
        }

        return options;
    }

    /**
     * Returns the live stored list, not a copy, so it changes when a new route arrives.
     */
    @Override
    public List<LatLng> getRoutePoints() {
        return mCurrRoutePoints;
    }

    /**
     * Null when no main line is drawn.
     */
    @Override
    public List<Line> getLines() {
        if (mTrafficLine != null) {
            return mTrafficLine.getLines();
        }
        return null;
    }

    @Override
    public List<LatLng> getRemainingRoutePoints() {
        return mRemainingRoutePoints;
    }

    /**
     * Returns 1 while the route is hidden; otherwise shown ETA in the pickup stage and server ETA
     * elsewhere. Example: with 5 recorded, a result of 4 is recorded and becomes the new
     * reference.
     */
    private int getEta() {
        if (bIsHideRoute) {
            DLog.d(TAG, "bIsHideRoute, eta return %d", 1);
            return 1;
        }
        int result = isPickupStage() ? mShowEta : mEta;
        if (Math.abs(mLastRecordEta - result) >= 1) {
            doRecodeEtaEdaChange(result, isPickupStage() ? mShowDistance : mDistance);
            mLastRecordEta = result;
        }
        return result;
    }

    /**
     * Returns 100 while the route is hidden. Example: with 1200 recorded, 1150 is not recorded,
     * but 1090 is, because it differs by at least 100.
     */
    private int getEda() {
        if (bIsHideRoute) {
            DLog.d(TAG, "bIsHideRoute, eda return %d", 100);
            return 100;
        }

        int result = isPickupStage() ? mShowDistance : mDistance;
        if (Math.abs(mLastRecordEda - result) >= 100) {
            doRecodeEtaEdaChange(isPickupStage() ? mShowEta : mEta, result);
            mLastRecordEda = result;
        }
        return result;
    }

    /**
     * Falls back to (0, 0) when no search getter is set.
     */
    private LatLng getUserLocation() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getUserLocation() : new LatLng(0.0, 0.0);
    }

    private String getUserId() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getUserId() : "";
    }

    /**
     * The role is cached once it is non-empty; an empty role is fetched again on each call.
     */
    private String getUserRole() {
        if (!TextUtils.isEmpty(mSctxDataCache.userRole)) {
            return mSctxDataCache.userRole;
        }
        if (mSctxSearchGetter != null) {
            mSctxDataCache.userRole = mSctxSearchGetter.getUserRole();
        }
        return mSctxDataCache.userRole;
    }

    private String getPageRef() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getPageReferrer() : null;
    }

    /**
     * Pickup stage: trip state 3 before arrival. The waiting stage below is state 3 after arrival.
     */
    private boolean isPickupStage() {
        return mSctxTripParam.getTripState() == 3
                && !mSctxTripParam.isArrivedPickupPoint();
    }

    private boolean isWaitingStage() {
        return mSctxTripParam.getTripState() == 3
                && mSctxTripParam.isArrivedPickupPoint();
    }

    /**
     * Only after arrival: the straight-line distance from the car marker to the pickup point, or 0
     * when there is no marker. Before arrival it is always 0.
     */
    @Override
    public double getRemainingRouteDistance() {
        double distance = 0;
        if (mSctxTripParam.isArrivedPickupPoint()) {
            if (getCarMarker() != null) {
                distance = DDSphericalUtil.computeDistanceBetween(getCarMarker().getPosition(), mSctxTripParam.getPickupPoint());
            }
        }
        return distance;
    }

    /**
     * A segmentIndex of -1 counts as no match. A matched point is preferred, using the original
     * match point when prediction is on and one exists; otherwise the marker position; otherwise
     * null.
     */
    @Override
    public LatLng getDriverPoint() {
        if (mInertiaDelegate != null &&
                mInertiaDelegate.getLastMatchGPSPoint() != null &&
                mInertiaDelegate.getLastMatchGPSPoint().segmentIndex != -1) {
            if (mPageCachedApollo.getSctxPredictionEnable() && mInertiaDelegate.getLastMatchGPSPoint().originMatchPoint != null) {
                return ConvertUtil.convertFromGeoPoint(mInertiaDelegate.getLastMatchGPSPoint().originMatchPoint.point);
            } else {
                return ConvertUtil.convertFromGeoPoint(mInertiaDelegate.getLastMatchGPSPoint().point);
            }
        } else if (getCarMarker() != null) {
            return getCarMarker().getPosition();
        }
        return null;
    }

    @Override
    public CarMarker getCarMarker() {
        return mSctxView.getCarMarker();
    }

    @Override
    public void updateDestination(LatLng destPoint) {
        DLog.d(TAG, "updateDestination...");
        // Parameter errors are reported before the null check, so a null destination is also
        // reported.
        doReportParamError(mSctxTripParam.getPickupPoint(), destPoint);
        if (destPoint == null) {
            return;
        }
        mSctxDataCache.orderDestPoint = destPoint;
        // In state 4, which the log calls the drop-off stage, the line is removed and later routes
        // must pass the 500 m destination check in updateNewLine before being drawn.
        if (mSctxTripParam.getTripState() == 4) {
            DLog.d(TAG, "updateDestination - 送驾段，removeLine");
            mSctxDataCache.isDestModified = true;
            removeLine(mTrafficLine);
        }
    }

    @Override
    public void updatePickupPoint(LatLng pickupPoint) {
        doReportParamError(pickupPoint, mSctxTripParam.getEndPoint());
        if (pickupPoint == null) {
            return;
        }
        // The recommendation state becomes Use, and the route id is reset so the next response
        // counts as a new route.
        this.mRecPPState = RecPPState_Use;
        mSctxDataCache.orderPickupPoint = pickupPoint;
        // In trip state 3, lines are cleared, collected data reported, sampling restarted and a
        // sync requested at once, so the route to the new pickup point is fetched immediately.
        mRouteId = 0;
        if (mSctxTripParam.getTripState() == 3) {
            DLog.d(TAG, "updateDestination - 接驾段，removeLine");
            removeAllLine();
            doOmegaReport();
            clearSctxAnimData();
            updateSctxAnimData();
            runImmediately();
        }
    }

    @Override
    public void setWayPoints(List<OdPoint> odPoints, long timestamp) {
        DLog.d(
                TAG,
                "[途经点信息] setOdPoints:%s, odPointsTimestamp:%d",
                GoogleSyncTripLogUtil.getOdPointsLogInfo(odPoints),
                timestamp);
        // The timestamp is stored even with a null list; the list is emptied and then filled only
        // when points are given.
        mSctxDataCache.lastGetWayPointTime = timestamp;
        if (mWayPoints != null) {
            mWayPoints.clear();
            if (odPoints != null) {
                mWayPoints.addAll(odPoints);
            }
        }
    }

    @Override
    protected PassengerOrderRouteReq getOraRequestBytes() {
        // 如果token为空则不进行请求
        if (TextUtils.isEmpty(mSctxTripParam.getToken())) {
            // Without a token no request is built.
            return null;
        }
        // Coordinates are cast to float, which drops precision. Phone and imei default to "0" when
        // empty, and noNeedGeo follows the paused flag.
        PassengerOrderRouteReq.Builder reqBuilder =
                new PassengerOrderRouteReq.Builder();

        if (mSctxDataCache.orderPickupPoint != null) {
            reqBuilder.pickupEndPoint(new DoublePoint.Builder()
                    .lat((float) mSctxDataCache.orderPickupPoint.latitude)
                    .lng((float) mSctxDataCache.orderPickupPoint.longitude).build());
        }

        if (mSctxDataCache.orderDestPoint != null) {
            reqBuilder.orderEndPoint(new DoublePoint.Builder()
                    .lat((float) mSctxDataCache.orderDestPoint.latitude)
                    .lng((float) mSctxDataCache.orderDestPoint.longitude).build());
        }
        if (mSctxDataCache.vamosDriverTripDestPoint != null) {
            reqBuilder.destPoint(new OdPoint.Builder().point(
                    new DoublePoint.Builder()
                            .lat((float) mSctxDataCache.vamosDriverTripDestPoint.latitude)
                            .lng((float) mSctxDataCache.vamosDriverTripDestPoint.longitude).build()).build());
        }
        // curRouteId carries the last accepted route id; it is reset to 0 when the pickup point
        // changes or after an update.
        reqBuilder.orderId(mSctxTripParam.getOrderId())
                .orderStage(mSctxTripParam.getTripState())
                .bizType(mSctxTripParam.getBizType())
                .isNeedTraj(false)
                .version("5")
                .token(mSctxTripParam.getToken())
                .phoneNum(TextUtils.isEmpty(mPassengerPhone) ? "0" : mPassengerPhone)
                .driverId(mSctxTripParam.getDriverId())
                .curRouteId(mRouteId)
                .imei(!TextUtils.isEmpty(mSctxTripParam.getImei()) ? mSctxTripParam.getImei() : "0")
                .timestamp(System.currentTimeMillis())
                .didiVersion(mSctxTripParam.getClientVersion())
                .lastOrderId(mSctxTripParam.getLastOrderId())
                .noNeedGeo(mPaused)
                .productId(String.valueOf(mSctxTripParam.getBizType()))
                .countryId(mSctxTripParam.getCountryId())
                .sdkmaptype("google")
                .lang(LocaleCodeHolder.getInstance().getCurrentLang())
                .travelId(mSctxTripParam.getTripId())
                .recPPState(mRecPPState)
                .psgPoint(DUtils.getLocation(mContext))
                .pushBtMsg(mNeedPush)
        ;

        // Way points are sent only in trip state 4 and only once a positive timestamp has been
        // stored.
        if (mSctxTripParam.getTripState() == 4) {
            if (mSctxDataCache.lastGetWayPointTime <= 0) {
                DLog.d(TAG, "mWayPointTimeStamp(%d) <= 0，不传给后台途经点", mSctxDataCache.lastGetWayPointTime);
            } else {
                reqBuilder.odPoints(mWayPoints);
                reqBuilder.odPointsTimestamp(mSctxDataCache.lastGetWayPointTime);
            }
        }

        reqBuilder.readOnly(mSctxTripParam.isReadOnly());

        return reqBuilder.build();
    }

    /**
     * Notifies the callback, then runs the timed reports unless the trip is read-only.
     */
    @Override
    protected void onDataSyncStart() {
        DLog.d(TAG, "onSyncStart...");

        if (mSctxCallback != null) {//回调通知外界
            mSctxCallback.onSyncStart();
        }

        if (!mSctxTripParam.isReadOnly()) {
            if (mOmegaReportManager != null) {
                mOmegaReportManager.doOmegaReportByTimeInterval();
            }
        }
    }

    /**
     * Sent once from init in trip state 3: the phone's location switch level with the app
     * permission code from checkAppLocationPermission.
     */
    private void doOmegaReportLocationPermission() {
        if (mSctxTripParam.getTripState() == 3) {
            int locationSwitchLevel = Utils.getLocationSwitchLevel(mContext);
            int appLocPermission = checkAppLocationPermission();
            mOmegaReportManager.trackOrderLocationPermission(locationSwitchLevel, appLocPermission);
        }
    }

    /**
     * Order: drop when paused or null, report error codes, parse, report an abnormal stage, stop
     * on server stage 5, apply the route, then hand the response and the new ETA/EDA to the
     * callback.
     */
    @Override
    protected void onDataSyncSuccess(MapPassengeOrderRouteRes res) {
        DLog.d(TAG, "onOraResponse...");

        if (mPaused) {
            return;
        }

        if (res == null) {
            return;
        }
        if (res.ret != null && res.ret != 0 && res.logId != null) {
            mOmegaReportManager.trackOrderRouteResultError(res.ret, res.logId);
        }
        // Parsing comes first because the abnormal and stop checks below, and the drawing flags
        // used later, come from the parsed pack.
        refreshLocalResPackage(res);

        //生命周期异常，回调给外面进行处理
        if (isAbnormalOrderStage(mRouteResPack.serverStage)) {
            if (mSctxCallback != null) {
                mSctxCallback.onAbnormalOrderStageCallback(mRouteResPack.serverStage);
            }
        }

        //后台订单阶段为5时，中断拉取
        if (mRouteResPack.serverStage == 5) {
            // Server stage 5 stores driver error 2 and stops polling, so this response is not
            // drawn and no success callback fires.
            mErrorCodeCollect.setDriverError(2);
            stop();
            return;
        }

        setOrderRouteResponse(res);

        // getEta and getEda also feed the change tracker, so each successful response can record
        // an ETA/EDA change.
        if (mSctxCallback != null) {
            mSctxCallback.onSyncSuccess(res);
            mSctxCallback.onEtaEdaUpdate(new EtaEdaInfo(getEta(), getEda()));
        }
    }

    /**
     * Straight-line distance from getDriverPoint to the last point of the stored route; it needs a
     * non-empty route.
     */
    private double getDriverLastDistance() {
        LatLng driverPoint = getDriverPoint();
        List<LatLng> routePoints = getRoutePoints();
        return DDSphericalUtil.computeDistanceBetween(driverPoint, routePoints.get(routePoints.size() - 1));
    }

    /**
     * 后台返回的状态异常
     */
    private boolean isAbnormalOrderStage(int serverStage) {
        // Example: trip state 3 before arrival with server stage 2 is abnormal; after arrival
        // stage 2 is fine and 3 is abnormal; in state 4 only stages above 4 are. Non-positive
        // values never count.
        int tripState = mSctxTripParam.getTripState();
        if (serverStage > 0 && tripState > 0) {
            //若后台的订单状态比前端传过去进行轨迹渲染的单子状态大，则视为异常
            switch (tripState) {
                case 3:
                    if (mSctxTripParam.isArrivedPickupPoint()) {
                        return serverStage > 2;
                    }
                    return serverStage > 1;
                case 4:
                    return serverStage > 4;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Wraps the error text in an exception for the callback.
     */
    @Override
    protected void onDataSyncFail(String err) {
        DLog.d(TAG, "onOraFail err:%s", err);
        if (mSctxCallback != null) {
            mSctxCallback.onSyncFail(new Exception(err));
        }
    }

    /**
     * Clears the callback only when it is the one registered.
     */
    @Override
    public void unRegisterSctxCallback(SctxService.SctxCallback callback) {
        if (callback == this.mSctxCallback) {
            this.mSctxCallback = null;
        }
    }

    /**
     * After update, the next start rebuilds the animator, engine, view settings and base info, and
     * clears the per-route fields once.
     */
    @Override
    protected void onPreStart() {
        if (mSctxDataCache.isSctxParamUpdated) {
            mSctxDataCache.isSctxParamUpdated = false;
            resetSctxInnerServiceParams();
            DLog.d(TAG, "onPreStart, isSctxParamUpdated is true");
        }
    }

    @Override
    public void update(SctxTripParam tripParam) {
        DLog.d(TAG, "update...");
        // A null param or one equal to the current param changes nothing.
        if (tripParam == null || tripParam.equals(this.mSctxTripParam)) {
            DLog.d(TAG, "update,mSctxTripParam is equals.");
            return;
        }

        stop();
        // These cache values are read from the current param before initBaseParam is given the new
        // one.
        mSctxDataCache.orderId = mSctxTripParam.getOrderId();
        mSctxDataCache.orderState = mSctxTripParam.getTripState();
        mSctxDataCache.isWaitingState = mSctxTripParam.isArrivedPickupPoint();
        // The flag makes onPreStart rebuild inner state on the next start instead of here.
        mSctxDataCache.isSctxParamUpdated = true;
        initBaseParam(tripParam);
        updateSctxAnimData();
        // Location and screen listeners are registered again for state 3; each registration
        // replaces any earlier one.
        if (mSctxTripParam.getTripState() == 3) {
            registerLocationListener();
            registerScreenListener();
        }
        //在参数变更时重新上报一次参数错误信息
        doReportParamError(mSctxTripParam.getPickupPoint(), mSctxTripParam.getEndPoint());
    }

    /**
     * Restarts sampling: clears samples, cancels any pending sample runnable so only one chain
     * runs, and posts a new chain only in the pickup stage before arrival.
     */
    private void updateSctxAnimData() {
        mSctxAnimDataList.clear();
        mLastAnimLatLng = null;
        if (mSctxAnimDataHandler != null) {
            mSctxAnimDataHandler.removeCallbacksAndMessages(null);
        } else {
            mSctxAnimDataHandler = new Handler(Looper.getMainLooper());
        }
        if (mSctxTripParam != null
                && !mSctxTripParam.isArrivedPickupPoint()
                && mSctxTripParam.getTripState() == 3) {
            fetchSctxAnimData(1000);
        }

        DLog.d("ccc", "开始记录缓存数据");
    }

    /**
     * Stops sampling and drops the handler; updateSctxAnimData creates a new one when sampling
     * resumes.
     */
    private void clearSctxAnimData() {
        mSctxAnimDataList.clear();
        mLastAnimLatLng = null;
        if (mSctxAnimDataHandler != null) {
            mSctxAnimDataHandler.removeCallbacksAndMessages(null);
            mSctxAnimDataHandler = null;
        }

        DLog.d("ccc", "清除缓存数据");
    }

    /**
     * Each run posts the next run 1 s later, so sampling continues until the handler's callbacks
     * are removed. A sample is skipped while the animator or marker is missing, availability time
     * is 0, less than 5 s have passed since availability, or the service is paused.
     */
    private void fetchSctxAnimData(long delayMillis) {

        mSctxAnimDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAnimatorDelegate == null || getCarMarker() == null) {
                    fetchSctxAnimData(1000);
                    DLog.d("ccc", "未初始化，不缓存轨迹点");
                    return;
                }

                if (mSctxAvailableTime == 0) {
                    fetchSctxAnimData(1000);
                    DLog.d("ccc", "未可用，不缓存轨迹点");
                    return;
                }

                // Example: with availability at 10000 ms, runs at 12000 and 14000 skip, and a run
                // at 15000 records.
                if (System.currentTimeMillis() - mSctxAvailableTime < 5000L) {
                    fetchSctxAnimData(1000);
                    DLog.d("ccc", "5s内不缓存轨迹数据");
                    return;
                }

                if (!mPaused) {
                    MockMovementInfo.SctxAnimData animData = new MockMovementInfo.SctxAnimData();
                    // The NTP time is -1 when NTP is unavailable; local time is always recorded
                    // alongside.
                    if (TimeServiceManager.getInstance().isNTPAvailable()) {
                        animData.ntpTimestamp = TimeServiceManager.getInstance().getNTPCurrenTimeMillis();
                    } else {
                        animData.ntpTimestamp = -1;
                    }
                    animData.localTime = System.currentTimeMillis();
                    LatLng animLatLng = getCarMarker().getPosition();
                    animData.animLat = animLatLng.latitude;
                    animData.animLng = animLatLng.longitude;

                    animData.carAnimEda = BizUtil.animDistanceLeft(mAnimatorDelegate, mInertiaDelegate);

                    // Distance from the previous sample, left unset for the first sample after a
                    // restart because the last point is cleared then.
                    if (mLastAnimLatLng != null) {
                        animData.animDistance = DDSphericalUtil.computeDistanceBetween(animLatLng, mLastAnimLatLng);
                    }
                    mSctxAnimDataList.add(animData);
                    mLastAnimLatLng = animLatLng;

                    DLog.d("ccc", "新增缓存数据 data.carAnimEda = " + animData.carAnimEda + ", data.animDistance=" + animData.animDistance);
                }

                fetchSctxAnimData(1000);
            }
        }, delayMillis);
    }

    /**
     * Recreates the animator before the engine and view properties, so the view receives the new
     * animator; setTripBaseInfo then pushes the interval to both.
     */
    private void resetSctxInnerServiceParams() {
        setmAnimatorDelegateProperties();
        setInertiaDelegateProperties();
        setSctxViewProperties();
        setTripBaseInfo();
        resetFields();
    }

    /**
     * Clears route id, accumulators, match failures, log id, recorded ETA/EDA, the data cache,
     * report state and stored route, so the next response is handled like a first one.
     */
    private void resetFields() {
        mRouteId = 0;
        mACCMockDistance = 0;
        mACCMockTime = 0;
        mMatchFailTimes = 0;
        mResLogId = 0;
        mLastRecordEta = 0;
        mLastRecordEda = 0;
        mSctxDataCache.clear();
        mOmegaReportManager.clear();
        if (mCurrRoutePoints != null) {
            mCurrRoutePoints.clear();
        }
    }

    /**
     * Records the pair with whether simulation is on, whether the route just changed, the user
     * location and arrival.
     */
    private void doRecodeEtaEdaChange(int eta, int eda) {
        mEtaEdaChangeTracker.record(eta, eda, isSimulateMotionNeedOpen(false),
                mSctxDataCache.isRouteChanged, getUserLocation(), mSctxTripParam.isArrivedPickupPoint());
    }

    /**
     * Sends the tracker's ETA/EDA records; car-move info only when the trip is not read-only.
     */
    private void doOmegaReport() {
        mEtaEdaChangeTracker.doOmega(mSctxTripParam.getOrderId(),
                mSctxTripParam.getTripState(),
                mSctxTripParam.isArrivedPickupPoint(),
                mSctxTripParam.getCountryId(),
                getUserLocation());

        if (!mSctxTripParam.isReadOnly()) {
            mOmegaReportManager.doOmegaReportCarMoveInfo();
        }
    }

    /**
     * 上报下参数异常
     * 1orderId异常, 2接驾段起点异常, 3目的地终点异常 4:product id异常
     */
    private void doReportParamError(LatLng pickPoint, LatLng destPoint) {
        // Reports only the first failed check in the order order id, product id, pickup point,
        // destination, with codes 1, 4, 2 and 3 as the method's doc lists.
        if (mSctxTripParam != null) {
            if (mOmegaReportManager != null) {
                if (TextUtils.isEmpty(mSctxTripParam.getOrderId())) {
                    mOmegaReportManager.trackOrderRouteParamError(1);
                    return;
                }
                if (TextUtils.isEmpty(String.valueOf(mSctxTripParam.getBizType()))) {
                    mOmegaReportManager.trackOrderRouteParamError(4);
                    return;
                }
                if (!LatLngUtils.locateCorrect(pickPoint)) {
                    mOmegaReportManager.trackOrderRouteParamError(2);
                    return;
                }
                if (!LatLngUtils.locateCorrect(destPoint)) {
                    mOmegaReportManager.trackOrderRouteParamError(3);
                    return;
                }
            }
        }
    }

    /**
     * Reports a permission change only in trip state 3, but always stores the current value, so a
     * later change is compared with it.
     */
    private void doOmegaAppLocationPermission() {
        int locPermission = checkAppLocationPermission();
        //是否是接驾态
        boolean isPickStage = mSctxTripParam.getTripState() == 3;
        if (lastAppLocPermission != locPermission && isPickStage) {
            mOmegaReportManager.trackAppLocationPermission(lastAppLocPermission, locPermission);
        }
        lastAppLocPermission = locPermission;

    }

    /**
     * 获取当前app定位权限
     */
    private int checkAppLocationPermission() {
        // Example: level 0 or below returns 2; level 2 on API 29 or later returns 1; level 2 on
        // API 28 returns 0; level 4 returns 0.
        int locationPermissionLevel = Utils.getLocationPermissionLevel(mContext);
        // 无定位权限
        if (locationPermissionLevel <= 0) {
            return 2;
        }

        //小于4 为模糊定位
        if (locationPermissionLevel <= 3 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return 1;
        }
        return 0;
    }

    @Override
    public void enter() {
        super.enter();

        try {
            // Bluetooth scanning starts only when both the trip param and the remote switch allow
            // it; the client is created, configured with the scan callback and order id, then
            // started. Any exception is printed so entering continues.
            if (mSctxTripParam.enableBluetoothNotify() && ApolloUtils.enableBluetoothScan()) {
                mBleBluetoothClient = BleBluetoothFactory.getClient();
                mBleBluetoothClient.create(mContext, null);             //1.发起"创建"操作
                BleBluetoothClientParam value = new BleBluetoothClientParam();
                value.mCallback = mScanCallback;
                value.orderId = mSctxTripParam.getOrderId();
                mBleBluetoothClient.setConfigParam(value);              //2.发起"设置配置"操作
                mBleBluetoothClient.start();                            //3.发起"开启蓝牙设备信息扫描"操作
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts sampling, rechecks app location permission and tells the Bluetooth client the map
     * is visible.
     */
    @Override
    public void resume() {
        super.resume();
        updateSctxAnimData();
        doOmegaAppLocationPermission();
        if (mBleBluetoothClient != null) {
            mBleBluetoothClient.onMapVisible(true);
        }
    }

    /**
     * Stops sampling, sends collected reports and tells the Bluetooth client the map is hidden.
     */
    @Override
    public void pause() {
        super.pause();
        clearSctxAnimData();
        doOmegaReport();
        if (mBleBluetoothClient != null) {
            mBleBluetoothClient.onMapVisible(false);
        }
    }

    @Override
    public void leave() {
        super.leave();
        // Show errors are traced while the car marker and main line still exist, because
        // traceSctxShowError checks both.
        if (ApolloUtils.getAlarmOmegaToggle()) {
            traceSctxShowError();
        }
        doOmegaReport();

        // recPPState becomes Cancel before runImmediately, so anything it triggers reads the
        // cancelled state.
        mRecPPState = RecPPState_Cancel;
        runImmediately();
        // The errors are collected by the location listener, registered in trip state 3 by init()
        // or update() and removed below.
        if (locationListener != null) {
            //退出时 上传一下定位错误信息
            doOmegaLocationError();
        }

        // The engine is destroyed and nulled, lines removed and the view destroyed; the animator
        // stays until destroy.
        if (mInertiaDelegate != null) {
            mInertiaDelegate.destroy();
            mInertiaDelegate = null;
        }

        removeAllLine();

        mSctxView.destroy();
        mSecLastEraseIndex = 0;

        clearSctxAnimData();

        // Receiver, location listener and line-click listener are released here and again in
        // destroy; each is nulled, so the second release is skipped.
        if (mScreenReceiver != null) {
            try {
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {
                Log.d("Context", "unregisterReceiver", e);
            }
            mScreenReceiver = null;
        }
        if (locationListener != null) {
            DIDILocationManager.getInstance(mContext).removeLocationUpdates(locationListener);
            locationListener = null;
        }
        if (mMap != null && mOnLineClickListener != null) {
            mMap.removeOnLineClickListener(mOnLineClickListener);
            mOnLineClickListener = null;
        }

        // Clearing the push worker lets a later scan schedule a new push task.
        mCallPushWorker = null;
        try {
            if (mBleBluetoothClient != null) {
                mBleBluetoothClient.stop();         //4.发起"结束蓝牙设备信息扫描"操作
                mBleBluetoothClient.destroy();      //5.发起"销毁"操作
                mBleBluetoothClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Driver error is read only when there is no car marker, and route error only in the pickup
     * stage or state 4 without a drawn line; nothing is sent when both are empty.
     */
    private void traceSctxShowError() {
        String driverError = "";
        String errorRoute = "";
        if (getCarMarker() == null) {
            driverError = mErrorCodeCollect.getDriverError();
        }

        if ((isPickupStage() || mSctxTripParam.getTripState() == 4) && !hasLine()) {
            errorRoute = mErrorCodeCollect.getRouteError();
        }
        if (!TextUtils.isEmpty(driverError) || !TextUtils.isEmpty(errorRoute)) {
            ErrorCodeCollect.trackSctxShowError(driverError, errorRoute, "old");
        }
    }

    /**
     * True only when the main line exists and has at least one segment.
     */
    public boolean hasLine() {
        if (mTrafficLine == null || CollectionUtil.isEmpty(mTrafficLine.getLines())) {
            return false;
        }

        return true;
    }

    /**
     * Releases everything leave does, plus the animator and the view itself, so no delegate
     * remains.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mInertiaDelegate != null) {
            mInertiaDelegate.destroy();
            mInertiaDelegate = null;
        }
        if (mAnimatorDelegate != null) {
            mAnimatorDelegate.destroy();
            mAnimatorDelegate = null;
        }

        if (mSctxView != null) {
            mSctxView.destroy();
            mSctxView = null;
        }

        removeAllLine();

        clearSctxAnimData();

        if (mScreenReceiver != null) {
            try {
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {
                Log.d("Context", "unregisterReceiver", e);
            }
            mScreenReceiver = null;
        }
        if (locationListener != null) {
            DIDILocationManager.getInstance(mContext).removeLocationUpdates(locationListener);
            locationListener = null;
        }
        if (mMap != null && mOnLineClickListener != null) {
            mMap.removeOnLineClickListener(mOnLineClickListener);
            mOnLineClickListener = null;
        }
    }

    /**
     * Removes the line from the map but leaves the field as it is; callers null it when needed.
     */
    private void removeLine(TrafficLine trafficLine) {
        if (null != trafficLine) {
            trafficLine.remove();
        }
    }

    /**
     * Removes both lines, nulls their fields and resets the second-line erase index.
     */
    private void removeAllLine() {
        removeLine(mSecTrafficLine);
        removeLine(mTrafficLine);
        mSecTrafficLine = null;
        mTrafficLine = null;
        mSecLastEraseIndex = 0;
    }

    /**
     * Highlights the main line, marks the recommendation cancelled, removes the second line and
     * syncs at once.
     */
    @Override
    public void cancelPickupPointRecommend() {
        if (mTrafficLine != null) {
            mTrafficLine.highLight(true);
        }
        mRecPPState = RecPPState_Cancel;
        removeLine(mSecTrafficLine);
        mSecTrafficLine = null;
        runImmediately();
    }

    /**
     * 切换高亮的路线，并回调对应的接驾点
     */
    @Override
    public void chooseLine(int index) {
        DLog.d(TAG, "chooseLine: " + index);
        if (mTrafficLine == null || mSecTrafficLine == null) {
            return;
        }

        if (index == LINE_INDEX) {
            mTrafficLine.highLight(true);
            setZIndex(mTrafficLine, 1);

            mSecTrafficLine.highLight(false);
            setZIndex(mSecTrafficLine, 2);
            if (mSctxCallback != null) {
                mSctxCallback.selectedPickupPoint(mSctxTripParam.getPickupPoint());
            }
        } else if (index == SECOND_LINE_INDEX) {
            mTrafficLine.highLight(false);
            setZIndex(mTrafficLine, 1);

            mSecTrafficLine.highLight(true);
            setZIndex(mSecTrafficLine, 2);
            if (mSecRouteInfo == null || mSecRouteInfo.point == null) {
                return;
            }
            PickupPoint point = mSecRouteInfo.point;
            if (mSctxCallback != null) {
                mSctxCallback.selectedPickupPoint(new LatLng(point.lat, point.lng));

            }
        }

    }

    /**
     * Applies the z-index to each segment of the line; nothing happens for a null line or one
     * without segments.
     */
    private void setZIndex(TrafficLine tLine, int newIndex) {
        if (tLine != null) {
            List<Line> mainTLines = tLine.getLines();
            if (!CollectionUtil.isEmpty(mainTLines)) {
                for (Line line : mainTLines) {
                    line.setZIndex(newIndex);
                }
            }
        }
    }

    /**
     * Takes effect on the next redraw, when supportRecommendPoint is checked.
     */
    @Override
    public void showRecommendPickupPoint(boolean showRecommend) {
        mShowRecommendPoint = showRecommend;
    }

    private boolean supportRecommendPoint() {
        // An enabled mock parameter returns true before all other checks.
        if (MockParam.Companion.getInstance().getMock()) return true;//测试rd用

        if (mSctxTripParam == null || !mSctxTripParam.showRecommendPickupPoint()) {
            return false;
        }

        if (!mShowRecommendPoint) {
            return false;
        }

        // Past the param, local switch and map checks, support needs a remote switch matching the
        // map vendor: one switch covers two vendors and another a third; any other vendor returns
        // false.
        if (mMap == null) {
            return false;
        }

        // 判断地图sdk的类型是否符合条件以及apollo上的公共配置
        if (ApolloUtils.getPickupPrecToggle()
                && (MapVendor.DIDI.equals(mMap.getMapVendor()) || MapVendor.GOOGLE.equals(mMap.getMapVendor()))) {
            return true;
        }

        if (ApolloUtils.supportHuaWeiToggle() && MapVendor.HUAWEI.equals(mMap.getMapVendor())) {
            return true;
        }

        return false;
    }

    /**
     * Each non-null scan result is reported. It also asks for a push when simulation has run at
     * least once or simulated motion is off; then a one-shot push task is scheduled if the service
     * is not running.
     */
    private IBleBluetoothScanCallback mScanCallback = new IBleBluetoothScanCallback() {
        @Override
        public void onScanResult(BleScanResult bleScanResult) {
            if (bleScanResult != null) {
                if (mHasSimulateNav || !isSimulateMotionNeedOpen(false)) {
                    mNeedPush = true;
                    if (Config.DEBUG) {
                        SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onScanResult: distance"
                                + bleScanResult.getDistance() + ", rssi:" + bleScanResult.getRssi(), null, "com.didi.map.global.sctx.PassengerSctxServiceOld$10", 2072);
                    }
                    if (!isRunning()) {//没开启sctx去开启
                        // The trip param's interval is used as the delay in seconds.
                        callPushTask(mSctxTripParam.getOraRequestInterval());
                    }
                }

                doReportScanResult(bleScanResult);
            } else {
                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onScanResult: bleScanResult is null", null, "com.didi.map.global.sctx.PassengerSctxServiceOld$10", 2081);
                }
            }
        }

    };

    /**
     * 上报蓝牙扫描结果
     */
    private void doReportScanResult(BleScanResult bleScanResult) {
        // Schedules at most one report at a time. Its delay in seconds comes from a remote rate; a
        // rate of 0 or less disables it. Pickup, passenger, car and beacon distances, RSSI and
        // ETA/EDA are captured when it is scheduled.
        if (bleScanResult == null) {
            return;
        }

        if (mScanResultReportWorker != null && !mScanResultReportWorker.inValid()) {
            return;
        }

        try {
            int duration = ApolloUtils.getBluetoothScanOmegaReportRate();
            if (duration > 0) {
                DoublePoint psgPoint = DUtils.getLocation(mContext);
                // Any exception while collecting, such as from a missing location or car marker,
                // is caught and printed, and then nothing is scheduled.
                double paxDis = DDSphericalUtil.computeDistanceBetween(mSctxTripParam.getPickupPoint(),
                        new LatLng(psgPoint.lat, psgPoint.lng));
                double bleDis = bleScanResult.getDistance();
                int rssi = bleScanResult.getRssi();
                int eta = getEta();
                int eda = getEda();
                String orderId = mSctxTripParam.getOrderId();
                double paxDriverDis = DDSphericalUtil.computeDistanceBetween(getCarMarker().getPosition(),
                        new LatLng(psgPoint.lat, psgPoint.lng));
                // getEta and getEda above also feed the change tracker, like any other call.
                mScanResultReportWorker = new ScanResultReportWorker(paxDis, bleDis, rssi, eta, eda, orderId, paxDriverDis);
                OneTimeWorkRequest workRequest = new
                        OneTimeWorkRequest.Builder(mScanResultReportWorker, duration, TimeUnit.SECONDS)
                        .build();
                if (mWorkManager == null) {
                    mWorkManager = new WorkManager();
                }
                mWorkManager.enqueue(workRequest);

                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "BluetoothScan report, " +
                            "paxDis:" + paxDis + ", bleDis:" + bleDis + ", rssi:" + rssi + ", eta:" + eta + ", eda:" + eda + ", orderId:" + orderId + ", paxDriverDis:" + paxDriverDis, null, "com.didi.map.global.sctx.PassengerSctxServiceOld", 2109);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Config.DEBUG) {
                SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "BluetoothScan, e:" + e.getLocalizedMessage(), null, "com.didi.map.global.sctx.PassengerSctxServiceOld", 2116);
            }
        }
    }

    private void callPushTask(long duration) {
        // Only one push task is pending at a time; it runs after the given number of seconds. The
        // work manager is created lazily and shared with scan reports.
        if (mCallPushWorker != null) {
            return;
        }

        mCallPushWorker = new CallPushWorker(this);
        OneTimeWorkRequest workRequest = new
                OneTimeWorkRequest.Builder(mCallPushWorker, duration, TimeUnit.SECONDS)
                .build();
        if (mWorkManager == null) {
            mWorkManager = new WorkManager();
        }
        mWorkManager.enqueue(workRequest);
    }
}
