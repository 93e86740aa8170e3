/*
 * Runs the passenger-side order route sync through a lifecycle. The constructor wires a
 * DataHandler, a DataRepository fed by a search-options object, and a WorkManager, and create,
 * resume, pause and destroy start, refresh and tear them down. getOraRequest builds each request
 * on demand from the current InputParam and shared route state. Results come back through the
 * registered data callback into the DataHandler and ServiceCallBack. Clean and destroy steps run
 * as one-time work requests, and each lifecycle step cancels pending work before queueing new
 * work; an optional Bluetooth scan can flag a push and start a push worker.
 */
package com.didi.map.global.sctx.server;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.bluetooth.BleBluetoothFactory;
import com.didi.map.global.component.bluetooth.client.BleBluetoothClientParam;
import com.didi.map.global.component.bluetooth.client.BleScanResult;
import com.didi.map.global.component.bluetooth.client.IBleBluetoothClientInterface;
import com.didi.map.global.component.bluetooth.client.IBleBluetoothScanCallback;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.core.IService;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.PushInfo;
import com.didi.map.global.sctx.utils.Utils;
import com.didi.map.global.sctx.work.core.OneTimeWorkRequest;
import com.didi.map.global.sctx.work.core.WorkManager;
import com.didi.map.google.config.Config;
import com.didi.map.google.model.PageCachedApolloValue;
import com.didi.map.google.util.ApolloUtils;
import com.didi.map.google.util.DUtils;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.OdPoint;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.didi.map.utils.logger.Logger;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;

import java.util.concurrent.TimeUnit;

public class SctxDataService extends IService {
    private static final String TAG = SctxDataService.class.getSimpleName();
    /**
     * Handed to DataRepository; its request body and URL are computed at each call, so they follow
     * the latest InputParam and cached config.
     */
    private ISctxDataProvider.DataSearchOptions mSearchOptions;
    private DataRepository mDataRepository;
    private DataHandler mDataHandler;
    private WorkManager mWorkManager;
    private ShareData mShareData;

    /**
     * Set by a qualifying Bluetooth scan result and sent as pushBtMsg in every request built
     * afterwards; only destroy clears it.
     */
    private boolean mNeedPush;
    /**
     * Non-null once a push work request has been queued; callPushTask uses it so at most one is
     * queued until destroy resets it.
     */
    private CallPushWorker mCallPushWorker;

    private ServiceCallBack mCallBack;
    private InputParam mInputParam;
    private PageCachedApolloValue mPageCachedApollo;
    private boolean mNoNeedGeo;//本次请求是否用于获取司机位置信息，true:不用于获取司机显示位置

    private IBleBluetoothClientInterface mBleBluetoothClient;

    public SctxDataService(ShareData shareData, ServiceCallBack callBack) {
        mShareData = shareData;
        mCallBack = callBack;
        // Runtime error reports from the shared collector are forwarded to the callback as error
        // events.
        mShareData.getRuntimeCollect().setReportCallback(errorNo -> mCallBack.requestErrorReportEvent(errorNo));
        // Snapshot of the shared input; updateInputParam replaces it on resume and whenever the
        // parameters change.
        mInputParam = ShareInputParam.getInstance().getInputParam();
        mDataHandler = new DataHandler(mInputParam, mCallBack, mShareData);
        mShareData.agentSctxDataService(mDataHandler);
        mWorkManager = new WorkManager();
        mPageCachedApollo = new PageCachedApolloValue();
        // Must come after mInputParam and mPageCachedApollo are set, because the repository is
        // built with mInputParam and the options read mPageCachedApollo.
        initAndRegisterDataCallback();
        DLog.d(TAG, "SctxDataService create.");
        if (Logger.isLoggable() && mInputParam.getContext() != null) {
            Utils.showLongToast(mInputParam.getContext(), "SctxDataService create.");
        }
    }

    @Override
    public void create(LifecycleOwner lifecycleOwner) {
        DLog.d(TAG, "onCreate");
        // Listeners are bound to lifecycleOwner, so they stop with it.
        registerParamObserve(lifecycleOwner);
        // Discards clean or destroy work still queued from an earlier pause or destroy before the
        // service starts again.
        mWorkManager.cancelAllWork();
        mDataRepository.onCreate(lifecycleOwner,mShareData.ErrorCodeCollect, mShareData.RuntimeErrorCollect);
        try {
            mDataHandler.resetHasSimulateNav();
            // Scanning starts only when both the input flag and the remote switch allow it.
            if (mInputParam.enableBluetoothNotify()
                    && ApolloUtils.enableBluetoothScan()) {
                mBleBluetoothClient = BleBluetoothFactory.getClient();
                mBleBluetoothClient.create(mInputParam.getContext(), null);
                BleBluetoothClientParam bleBluetoothClientParam = new BleBluetoothClientParam();
                // Scan results go to mScanCallback, which can flag a push.
                bleBluetoothClientParam.mCallback = mScanCallback;
                bleBluetoothClientParam.orderId = mInputParam.getOrderId();
                mBleBluetoothClient.setConfigParam(bleBluetoothClientParam);
                mBleBluetoothClient.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume(LifecycleOwner lifecycleOwner) {
        DLog.d(TAG, "onResume");
        mDataHandler.resetDriverLocation();
        updateInputParam();
        // Undoes the flag set in pause, so requests again ask for driver position data.
        mNoNeedGeo = false;
        // Cancels a delayed clean queued by pause, so returning within the survival time keeps
        // cached data.
        mWorkManager.cancelAllWork();
        mCallBack.requestDataSyncResultLast();
        mDataRepository.onResume();
        if (mBleBluetoothClient != null) {
            // Only present when create started Bluetooth scanning.
            mBleBluetoothClient.onMapVisible(true);
        }
    }

    @Override
    public void pause(LifecycleOwner lifecycleOwner) {
        DLog.d(TAG, "onPause");
        // While paused, requests say the driver position is not needed.
        mNoNeedGeo = true;
        mWorkManager.cancelAllWork();
        // In trip state 3 cleanup waits for the configured survival time in seconds, and with a
        // positive delay position data is still requested until then. Example: a survival time of
        // 30 queues cleanup in 30 seconds and leaves mNoNeedGeo false; 0 cleans with no delay and
        // leaves it true.
        if (mInputParam.getTripState() == 3) {
            int delay = com.didi.map.global.sctx.utils.ApolloUtils.serveSurvivalTime();
            cleanTask(delay);
            if (delay > 0) {
                mNoNeedGeo = false;
            }
        } else {
            cleanTask(0);
        }
        if (mBleBluetoothClient != null) {
            mBleBluetoothClient.onMapVisible(false);
        }
    }

    @Override
    public void destroy(LifecycleOwner lifecycleOwner) {
        mWorkManager.cancelAllWork();
        // Trip state 3: the rec PP state becomes 2 before a final immediate request is built, so
        // that request carries it, and destroy is delayed by the survival time. Any other state
        // destroys with no delay.
        if (mInputParam.getTripState() == 3) {
            if (mInputParam.isRecPPShow()) {
                mInputParam.setRecPPState(2);
            }
            mDataRepository.runImmediately(getOraRequest());
            destroyTask(com.didi.map.global.sctx.utils.ApolloUtils.serveSurvivalTime());
            DLog.d(TAG, "onDestroy, destroyTask delay %d",
                    com.didi.map.global.sctx.utils.ApolloUtils.serveSurvivalTime());
        } else {
            destroyTask(0);
            DLog.d(TAG, "onDestroy, destroyTask delay 0");
        }
        // Lets a later scan queue a new push worker.
        mCallPushWorker = null;
        mNeedPush = false;
        try {
            // Stopped before destroyed; nulling it makes resume and pause skip the Bluetooth
            // calls.
            if (mBleBluetoothClient != null) {
                mBleBluetoothClient.stop();
                mBleBluetoothClient.destroy();
                mBleBluetoothClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册各种命令数据监听
     */
    private void registerParamObserve(LifecycleOwner lifecycleOwner){
        // The interval is passed to the DataHandler in milliseconds.
        ShareInputParam.getInstance().addOraRequestIntervalListener(lifecycleOwner,
                interval-> mDataHandler.setRequestIntervalInMills(interval.intValue()));
        // 上车点变化： 修改上车点
        ShareInputParam.getInstance().addPickUpChangeListener(lifecycleOwner,
                isChanged -> {
                    if (isChanged) {
                        // The handler's pickup is updated first, then fresh data is requested at
                        // once.
                        mDataHandler.updatePickupPoint();
                        mDataRepository.runImmediately(getOraRequest());
                    }
                });

        // 上车点状态变化：触发实时上车点请求
        ShareInputParam.getInstance().addRecPPStateChangeListener(lifecycleOwner,
                isChange -> {
                    if (isChange) {
                        mDataRepository.runImmediately(getOraRequest());
                    }
                });

        // 参数变化：更新参数；行程结束时销毁服务，否则清除sdk内部缓存数据
        ShareInputParam.getInstance().addParamChangeListener(lifecycleOwner,
                isChange -> {
                    if (isChange) {
                        updateInputParam();
                        if (mInputParam.getTripState() == 5) {//行程结束
                            destroyTask(0);
                            DLog.d(TAG, "order finished, destroy serve");
                        } else {
                            if (mShareData != null) {
                                mShareData.clean();
                            }
                            DLog.d(TAG, "clean cache");
                        }
                    }
                }
        );
    }

    /**
     * Re-reads the singleton's parameters and pushes them to the handler and the repository.
     */
    private void updateInputParam() {
        mInputParam = ShareInputParam.getInstance().getInputParam();
        if (mDataHandler != null) {
            mDataHandler.update(mInputParam);
        }
        if (mDataRepository != null) {
            mDataRepository.update(mInputParam);
        }
    }

    /**
     * 执行任务：清理
     *
     * @param delay 延迟时间，单位：秒
     */
    private void cleanTask(int delay) {
        // Each call builds a new worker and request; the delay is in seconds, and 0 queues it with
        // no delay.
        CleanWorker cleanWorker = new CleanWorker(mInputParam.getContext(), mShareData, mCallBack, mDataRepository);
        OneTimeWorkRequest cleanWorkRequest = new OneTimeWorkRequest.Builder(cleanWorker, delay, TimeUnit.SECONDS)
                .build();
        mWorkManager.enqueue(cleanWorkRequest);
    }

    /**
     * 执行任务：销毁服务
     *
     * @param delay 延迟时间，单位：秒
     */
    private void destroyTask(int delay) {
        // Same pattern as cleanTask, with a DestroyWorker that is not given the callback.
        DestroyWorker destroyWorker = new DestroyWorker(mInputParam.getContext(), mShareData, mDataRepository);
        OneTimeWorkRequest destroyWorkRequest;
        destroyWorkRequest = new OneTimeWorkRequest.Builder(destroyWorker, delay, TimeUnit.SECONDS)
                .build();
        mWorkManager.enqueue(destroyWorkRequest);
    }

    private ISctxDataProvider.DataSearchOptions createSearchOptions() {
        // Gives no push info; the request body and URL are computed on each call.
        return new ISctxDataProvider.DataSearchOptions() {
            @Override
            public PushInfo getPushInfo() {
                return null;
            }

            @Override
            public PassengerOrderRouteReq getRequestBody() {
                return getOraRequest();
            }

            @Override
            public String getUrl() {
                return mPageCachedApollo.getOraRequestUrl();
            }
        };
    }

    private PassengerOrderRouteReq getOraRequest() {
        // Without a token no request is built and null is returned, and callers pass that null on
        // to the repository.
        if (TextUtils.isEmpty(mInputParam.getToken())) {
            return null;
        }
        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder();

        LatLng p = mInputParam.getPickupPoint();
        if (p != null) {
            // Coordinates are cast to float, which keeps about seven significant digits.
            builder.pickupEndPoint(new DoublePoint.Builder()
                    .lat((float) (p.latitude))
                    .lng((float) (p.longitude)).build());
        }
        p = mInputParam.getEndPoint();
        if (p != null) {
            builder.orderEndPoint(new DoublePoint.Builder()
                    .lat((float) (p.latitude))
                    .lng((float) (p.longitude)).build());
        }

        p = mInputParam.getVamosDriverTripDestPoint();
        if (p != null) {
            builder.destPoint(new OdPoint.Builder()
                    .point(new DoublePoint.Builder()
                            .lat((float) (p.latitude))
                            .lng((float) (p.longitude)).build())
                    .build());
        }
        builder.orderId(mInputParam.getOrderId())
                .orderStage(mInputParam.getTripState())
                .bizType(mInputParam.getBizType())
                .isNeedTraj(false)
                .version("5")
                .token(mInputParam.getToken())
                .phoneNum(TextUtils.isEmpty(mInputParam.getPassengerPhone()) ? "0" : mInputParam.getPassengerPhone())
                .driverId(mInputParam.getDriverId())
                .curRouteId(mShareData.getRouteId())
                .imei(TextUtils.isEmpty(mInputParam.getImei()) ? "0" : mInputParam.getImei())
                .timestamp(System.currentTimeMillis())
                .didiVersion(mInputParam.getClientVersion())
                .lastOrderId(mInputParam.getLastOrderId())
                .noNeedGeo(mNoNeedGeo)
                .productId(String.valueOf(mInputParam.getBizType()))
                .countryId(mInputParam.getCountryId())
                .sdkmaptype("google")
                .lang(LocaleCodeHolder.getInstance().getCurrentLang())
                .travelId(mInputParam.getTripId())
                .recPPState(mInputParam.getRecPPState())
                .psgPoint(DUtils.getLocation(mInputParam.getContext()))
                .pushBtMsg(mNeedPush);
        if (mInputParam.getTripState() == 4) {//传途经点
            // Waypoints and their timestamp are sent together, only when the timestamp is
            // positive; 0 or a negative value omits both.
            if (mInputParam.getLastGetWayPointTime() <= 0) {
                DLog.d(TAG, "mWayPointTimeStamp(%d) <= 0，不传给后台途经点", mInputParam.getLastGetWayPointTime());
            } else {
                builder.odPoints(mInputParam.getWayPoints());
                builder.odPointsTimestamp(mInputParam.getLastGetWayPointTime());
            }
        }
        builder.readOnly(mInputParam.isReadOnly());
        return builder.build();
    }

    /**
     * 蓝牙扫描回调：满足条件时标记需要推送，并上报扫描结果
     */
    private IBleBluetoothScanCallback mScanCallback = new IBleBluetoothScanCallback() {
        @Override
        public void onScanResult(BleScanResult bleScanResult) {
            // Push is flagged only if simulated navigation has already happened or does not need
            // to be opened; every non-null result is reported either way.
            if (bleScanResult != null) {
                if (mDataHandler.hasSimulateNav()
                        || !mDataHandler.isSimulateMotionNeedOpen()) {
                    mNeedPush = true;
                    if (Config.DEBUG) {
                        SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onScanResult: distance" + bleScanResult.getDistance()
                                + ", rssi:" + bleScanResult.getRssi(), null,
                                "com.didi.map.global.sctx.server.SctxDataService$2", 321);
                    }
                    // While the repository is running, requests built later carry pushBtMsg
                    // anyway; otherwise a push worker is started.
                    if (!mDataRepository.isRunning()) {
                        callPushTask();
                    }
                }
                doReportScanResult(bleScanResult);
            } else {
                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onScanResult: bleScanResult is null", null,
                            "com.didi.map.global.sctx.server.SctxDataService$2", 330);
                }
            }
        }
    };

    /**
     * 蓝牙扫描：上报扫描结果
     *
     * @param result
     */
    private void doReportScanResult(BleScanResult result) {
        mCallBack.requestReportBluetoothScanEvent(result);
    }

    private void callPushTask() {
        // A second scan before destroy queues nothing more.
        if (mCallPushWorker == null) {
            mCallPushWorker = new CallPushWorker(this);
            OneTimeWorkRequest destroyWorkRequest;
            destroyWorkRequest = new OneTimeWorkRequest.Builder(mCallPushWorker, 0, TimeUnit.SECONDS)
                    .build();
            mWorkManager.enqueue(destroyWorkRequest);
        }
    }

    /**
     * 立即调用ora接口
     */
    public void runImmediately() {
        // Null only if construction failed part way; the request itself is null when there is no
        // token.
        if (mDataRepository != null) {
            mDataRepository.runImmediately(getOraRequest());
        }
    }

    private void initAndRegisterDataCallback() {
        mSearchOptions = createSearchOptions();
        mDataRepository = new DataRepository(mSearchOptions, mInputParam);
        mDataRepository.registerDataCallback(new IDataCallback() {
            @Override
            public void onStart() {
                DLog.d(TAG, "onSyncStart...");
                mCallBack.requestDataSyncStart();
            }

            @Override
            public void onSuccess(MapPassengeOrderRouteRes res) {
                // The raw response is wrapped and handed to the DataHandler, which does the
                // processing.
                OraResult result = new OraResult(res);
                mShareData.getRuntimeCollect().needRunState(1);
                mDataHandler.updateOrderRouteResponse(result);
                if (Config.DEBUG) {
                    SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "driver position:" + result.getDriverPoint(), null,
                            "com.didi.map.global.sctx.server.SctxDataService$3", 373);
                }
                // When the server reports stage 5, syncing stops; the parameter listener also
                // treats trip state 5 as the end of the order.
                if (result.getOrderRouteEngineResPack().serverStage == 5) {
                    mDataRepository.stopSync();
                }
            }

            @Override
            public void onError(String error) {
                DLog.d(TAG, "onOraFail err:%s", error);
                // Failures are logged and passed to the callback with no retry here.
                mCallBack.requestDataSyncError(error);
            }
        });
    }
}
