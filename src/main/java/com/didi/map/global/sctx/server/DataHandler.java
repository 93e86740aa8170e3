/*
 * Turns server route responses into shared trip state and drives an inertia engine that snaps the
 * driver onto the route. updateOrderRouteResponse drops stale replies and stores ETA, distance,
 * driver point, traffic and route points in ShareData. It then hands the driver point and any new
 * route to the engine. doMatchPoint asks the engine for a match, and the result comes back through
 * onMatched, which forwards it to the ServiceCallBack and, for simulated matches, subtracts the
 * reported distance and time from the displayed values. getEta and getEda return these values and
 * raise a change callback once the difference passes a threshold.
 */
package com.didi.map.global.sctx.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.MatchedData;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.global.sctx.model.StartDestinationUpdateCallBackValue;
import com.didi.map.global.sctx.model.WayPointsStateUpdateCallBackValue;
import com.didi.map.google.config.Config;
import com.didi.map.google.model.PageCachedApolloValue;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.google.util.GoogleSyncTripLogUtil;
import com.didi.map.sdk.nav.inertia.CarMoveInfo;
import com.didi.map.sdk.nav.inertia.IInertiaDelegate;
import com.didi.map.sdk.nav.inertia.InertiaEngine;
import com.didi.map.sdk.nav.inertia.OnLocationMatched;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.inertia.SimulateInfo;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.utils.logger.Logger;
import com.didi.sdk.apm.SystemUtils;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public class DataHandler {

    private static final String TAG = DataHandler.class.getSimpleName();

    /**
     * Payload for requestEtaEdaChange, built in getEta and getEda; routeChanged mirrors
     * IsRouteChanged from the latest response.
     */
    public static class EtaEdaChangeCallBackValue implements ServiceCallBack.CallBackValue {
        public int eta;
        public int eda;
        public boolean simulateMotionNeedOpen;
        public boolean routeChanged;

        public EtaEdaChangeCallBackValue(int eta, int eda, boolean simulateMotionNeedOpen, boolean routeChanged) {
            this.eta = eta;
            this.eda = eda;
            this.simulateMotionNeedOpen = simulateMotionNeedOpen;
            this.routeChanged = routeChanged;
        }
    }

    /**
     * The engine is created only here, so the context, trip state and order id it receives are the
     * ones in the first InputParam.
     */
    public DataHandler(InputParam inputParam, ServiceCallBack callBack, ShareData shareData) {
        mInputParam = inputParam;
        mContext = inputParam.getContext();
        mPageCachedApollo = new PageCachedApolloValue();
        mCallBack = callBack;
        mShareData = shareData;
        mErrorCodeCollect = shareData.getErrorCodeCollect();
        mRuntimeCollect = shareData.getRuntimeCollect();
        setInertiaDelegateProperties();
    }

    /**
     * Swaps only the parameters and context that later checks read; the inertia engine keeps the
     * order info it was given at construction.
     */
    public void update(InputParam inputParam) {
        mInputParam = inputParam;
        mContext = mInputParam.getContext();
    }

    private void setInertiaDelegateProperties() {
        mInertiaDelegate = InertiaEngine.create(mContext);
        mInertiaDelegate.setPredictionApolloParams(mPageCachedApollo.getSctxPredictionParams());
        mInertiaDelegate.setSimulateEvaluateCallback(new IInertiaDelegate.ISimulateEvaluateCallback() {
            @Override
            public void onReceiveSimulateInfo(SimulateInfo simulateInfo) {
                mCallBack.requestReceiveSimulateInfo(simulateInfo);
            }
            @Override
            public void onReceiveCarMoveInfo(CarMoveInfo carMoveInfo) {
                mCallBack.requestReceiveCarMoveInfo(carMoveInfo);
            }
        });
        // Trip state 3 maps to type 1 when the pickup point is reached and to 0 otherwise; any
        // other trip state maps to 2.
        int type = (mInputParam.getTripState() == 3)
                ? (mInputParam.isArrivedPickupPoint() ? 1 : 0)
                : 2;
        mInertiaDelegate.setOrderInfo(mInputParam.getOrderId(), type);
        mInertiaDelegate.setOnLocationMatched(new OnLocationMatched(){
            @Override
            public void onMatched(LatLng point, int segmentIndex, int index1, int index2, int index3, boolean isSimulate, DMKEventPoint eventPoint) {
                DLog.d("ccc", "onMatched - point:" + point.toString() + ",segmentIndex:" + segmentIndex + ",shapeOffset:" + index1 + ",distanceOffset:" + index2 + ",timeoffsett:" + index3 + ",isSimulate:" + isSimulate);
                MatchedData data = new MatchedData(point, segmentIndex, index1, index2, index3, isSimulate, eventPoint);

                // Every match, including a failed one with a negative segmentIndex, is first sent
                // with event target 1 before the failure filter below.
                data.setEventTo(1);
                mCallBack.requestMatched(data);

                // A real match discards simulated progress by copying the server values back into
                // the displayed ones.
                if (!isSimulate) {
                    // 获取真正的ETA
                    resetEtaEda();
                    DLog.d(TAG, "onMatched - 非惯导, mShowEta:%d / mShowDistance:%d 显示的均为后台下发值", ShowEta, ShowDistance);
                    mRuntimeCollect.completeRunState(16);
                } else {
                    mRuntimeCollect.completeRunState(32);
                    mHasSimulateNav = true;
                    // Running totals of simulated distance and time, which getSimulateMotionEnable
                    // checks against the caps; only resetEtaEda clears them.
                    ACCMockDistance += index2;
                    ACCMockTime += index3;
                    DLog.d(TAG, "onMatched - 惯导累积, mACCMockDistance:%d, mACCMockTime:%d", ACCMockDistance, ACCMockTime);
                    // Seeds the displayed values on first use. Example: Eta 5 and Distance 2000
                    // give ShowEtaSeconds 300; a match with index3 30 and index2 150 leaves 270
                    // seconds, ShowEta 4 after integer division, and ShowDistance 1850.
                    if (ShowEta <= 0 && ShowDistance <= 0) {
                        ShowEta = Eta;
                        ShowEtaSeconds = Eta * 60;
                        ShowDistance = Distance;
                    }
                    ShowEtaSeconds -= index3;
                    ShowEta = ShowEtaSeconds / 60;
                    ShowDistance -= index2;
                    DLog.d(TAG, "onMatched - 惯导, mShowEta:%d mShowEtaSeconds:%d / mShowDistance:%d 显示的与后台下发值不一定一样: mEta:%d / mDistance:%d", ShowEta, ShowEtaSeconds, ShowDistance, Eta, Distance);
                }

                // With simulated motion off, the first two failures in a row return early; the
                // third and each later failure is sent with target 2. Any successful match resets
                // the count.
                boolean needMatchOptimize = isSimulateMotionNeedOpen();
                if (!needMatchOptimize) {
                    if (segmentIndex < 0) {
                        MatchFailTimes ++;
                        if (MatchFailTimes < MatchFailTimesNotUseSimulateMotion) {
                            DLog.d(TAG, "[不满足惯导条件(sctx2.0效果)] 当前连续绑线失败次数:%d，不足%d次，不做动画", MatchFailTimes, MatchFailTimesNotUseSimulateMotion);
                            return;
                        }
                    } else {
                        MatchFailTimes = 0;
                    }
                }

                // Second dispatch with event target 2; it is reached for every match when
                // simulated motion is on.
                mRuntimeCollect.needRunState(64);
                data.setEventTo(2);
                mCallBack.requestMatched(data);
            }

            @Override
            public void onSctxStateUpdate(SctxStateInfo sctxStateInfo) {
                // State updates are forwarded only when a state is present and simulated motion is
                // currently allowed.
                if (sctxStateInfo != null && sctxStateInfo.getState() != null) {
                    if (isSimulateMotionNeedOpen()) {
                        DLog.d(TAG, "onUpdateSctxState:" + sctxStateInfo.getState().type);
                        mCallBack.requestSctxStateUpdate(sctxStateInfo);
                    }
                }
            }

            @Override
            public void onOffRoute() {}
        });
    }

    /**
     * Set by the first simulated match and cleared only by resetHasSimulateNav; resetEtaEda leaves
     * it untouched.
     */
    private boolean mHasSimulateNav = false;

    public boolean hasSimulateNav() {
        return mHasSimulateNav;
    }

    /**
     * 完全重置
     */
    public void resetHasSimulateNav() {
        mHasSimulateNav = false;
    }

    /**
     * 设置点匹配间隔时间
     * @param intervalMills 时间间隔
     */
    public void setRequestIntervalInMills(int intervalMills) {
        mInertiaDelegate.setRequestIntervalInMills(intervalMills);
    }

    // 连续绑线失败次数不足此值时，不做动画
    private static final int MatchFailTimesNotUseSimulateMotion = 3;

    /**
     * Simulated motion needs the pickup stage, an empty trip id and a non-read-only session. Only
     * then does the Apollo switch decide the result; otherwise it is false.
     */
    public boolean isSimulateMotionNeedOpen() {

        boolean isPickupStage = mInputParam.isPickupStage();
        boolean noTripId = TextUtils.isEmpty(mInputParam.getTripId());
        boolean isReadOnly = mInputParam.isReadOnly();
        if (isPickupStage && noTripId && !isReadOnly) {
            boolean simulateMotionEnable = mPageCachedApollo.getSimulateMotionEnable();
            DLog.d(TAG, "[getMatchPoint] 看是否满足惯导条件：");
            DLog.d(TAG, "1.总Apollo开关是否打开：%s", simulateMotionEnable);
            return simulateMotionEnable;
        } else {
            DLog.d(TAG, "[getMatchPoint result] 非接驾段 | 拼车 | 分账人 -> 不开启惯导");
        }

        return false;
    }

    /**
     * 恢复值
     */
    public void resetEtaEda() {
        // Called after each real match and after each accepted new route, so displayed values
        // never carry offsets from an old route.
        DLog.d(TAG, "resetEtaEda");
        ACCMockDistance = 0;
        ACCMockTime = 0;
        ShowEta = Eta;
        ShowEtaSeconds = Eta * 60;
        ShowDistance = Distance;
    }

    /**
     * 更改接驾点
     */
    public void updatePickupPoint() {
        DLog.d("TAG", "updatePickupPoint");
        mHasModifyPickupPoint = true;
    }

    /**
     * 设置New Route数据
     */
    public void updateOrderRouteResponse(OraResult response) {

        if (Config.DEBUG) {
            SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "setOrderRouteResponse...", null, "com.didi.map.global.sctx.server.DataHandler", 231);
        }
        MapPassengeOrderRouteRes res = response.getMapPassengeOrderRouteRes();
        List<LatLng> routes = response.getRoutes();

        // Cleared at the start of every response, including ones dropped below, and set again only
        // when a new route is stored.
        IsRouteChanged = false;

        // Rejects replies older than the newest accepted one. Example: with ResLogId 10, a reply
        // with logId 9 returns with error 205, while logId 10 is accepted. A null logId skips the
        // check.
        if (res.logId != null) {
            if (ResLogId > res.logId) {
                DLog.d(TAG, "mResLogId:%d > res.logId:%d, return", ResLogId, res.logId);
                mRuntimeCollect.setErrorCode(205);
                return;
            }
            ResLogId = res.logId;
        } else {
            DLog.d(TAG, "res.logId == null");
        }

        // In read-only mode the first and last route points are reported as start and destination.
        if (mInputParam.isReadOnly() && !CollectionUtil.isEmpty(routes)) {
            LatLng start = routes.get(0);
            LatLng end = routes.get(routes.size() - 1);
            mCallBack.requestStartDestinationUpdate(new StartDestinationUpdateCallBackValue(start, end));
        }

        // ret 33333 reports waypoint state true with no list. ret 0 reports false with the input
        // waypoints, plus a mini-bus report with odPoints or an empty list. Any other value
        // reports nothing.
        if (res.ret != null) {
            if (res.ret == 33333) {
                mCallBack.requestWayPointsStateUpdate(new WayPointsStateUpdateCallBackValue(true, null));
            } else if (res.ret == 0) {
                mCallBack.requestWayPointsStateUpdate(new WayPointsStateUpdateCallBackValue(false, mInputParam.getWayPoints()));
                mCallBack.requestWayPointsStateUpdateForMiniBus(new WayPointsStateUpdateCallBackValue(false, CollectionUtil.isEmpty(res.odPoints) ? new ArrayList<>() : res.odPoints));
            }
        }

        // A null or negative eta or distance keeps the previous value.
        if (res.eta != null && res.eta.intValue() >= 0) {
            Eta = res.eta;
            DLog.d(TAG, "res.eta:" + res.eta);
        }

        if (res.distance != null && res.distance.intValue() >= 0) {
            Distance = res.distance;
            DLog.d(TAG, "res.distance:" + res.distance);
        }

        // Without a driver point the method returns before any route handling and before
        // requestDataSyncResult; the ETA and distance already stored above are kept.
        LatLng driverLatLng = response.getDriverPoint();
        if (driverLatLng == null) {
            if (mErrorCodeCollect != null) {
                mErrorCodeCollect.setDriverError(3);
                mRuntimeCollect.setErrorCode(202);
            }
            DLog.d(TAG, "res.driverPoint is error");
            return;
        }

        // Run state 64 is requested only when the driver position actually changed.
        if (mShareData.DriverLatLng == null || !mShareData.DriverLatLng.equals(driverLatLng)) {
            mShareData.DriverLatLng = driverLatLng;
            mRuntimeCollect.needRunState(64);
        }

        DLog.d(TAG, "server返回的司机定位:%s，方向:%d", GoogleSyncTripLogUtil.getLatLngLogInfo(driverLatLng),
                (res.direction == null ? 0: res.direction));

        // Converts the raw proto driverPoint, with a null direction treated as 0, and stores it
        // before feeding the engine.
        mShareData.OraDriverGPSPoint = ConvertUtil.tran2RouteGuidanceGPSPoint(res.driverPoint, (res.direction == null ? 0: res.direction));

        if (mInertiaDelegate != null) {
            mInertiaDelegate.onRecvDriverLocation(mShareData.OraDriverGPSPoint);
        }

        // The route is skipped only when routeId, point count and destination geo index all match
        // the stored ones. A null routeId never matches, so it always causes a refresh.
        if (!CollectionUtil.isEmpty(routes)) {
            DLog.d(TAG, "server返回了路线，路线点集个数:%d，重新画线，routeId:[%d -> %d]", routes.size(), mShareData.RouteId, (res.routeId == null ? 0L : res.routeId));

            // routeId、路线点数、坐标index都相同时，不刷新路线
            if ((res.routeId != null && res.routeId == mShareData.RouteId) && routes.size() == mShareData.CurRoutePoints.size() && getCurDstRouteGeoIndex(res.curDstRouteGeoIndex) == CurDstRouteGeoIndex) {
                DLog.d(TAG, "后台返回了跟上次一样的routeId，但也返回了路线(按理不该返回)，这里就不再刷新路线");
            } else { // routeId不同才需要去更新路径数据(并指定需要获取新线的标识)
                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "下发了新线", null, "com.didi.map.global.sctx.server.DataHandler", 314);
                }

                // A new route marks run state 8 and flags the response as carrying a new line. A
                // null routeId resets both the id and the geo index to 0 even if an index was
                // sent.
                mRuntimeCollect.needRunState(8);
                response.setHasNewLine(true);
                if (res.routeId == null) {
                    mShareData.RouteId = 0;
                    CurDstRouteGeoIndex = 0;
                } else {
                    mShareData.RouteId = res.routeId;
                    CurDstRouteGeoIndex = getCurDstRouteGeoIndex(res.curDstRouteGeoIndex);
                }

                // Traffic and route points are replaced rather than merged; an absent traffic list
                // leaves the traffic empty.
                mShareData.TrafficItems.clear();
                List<TrafficItem> trafficItemList = response.getTraffic();
                if (!CollectionUtil.isEmpty(trafficItemList)) {
                    mShareData.TrafficItems.addAll(trafficItemList);
                }

                mShareData.CurRoutePoints.clear();
                mShareData.CurRoutePoints.addAll(routes);

                // Displayed values were reduced along the old route, so they restart from the
                // server values.
                resetEtaEda();

                IsRouteChanged = true;

                if (mInertiaDelegate != null) {
                    // A positive geo index goes to the engine; a null or 0 index uses the overload
                    // without one.
                    if (CurDstRouteGeoIndex > 0) {

                        DLog.d(TAG, "routes size:" + routes.size() + ", CurDstRouteGeoIndex:" + CurDstRouteGeoIndex);

                        mInertiaDelegate.setRoutePoints(routes, CurDstRouteGeoIndex, isSimulateMotionNeedOpen());
                    } else {

                        DLog.d(TAG, "routes size:" + routes.size());

                        mInertiaDelegate.setRoutePoints(routes, isSimulateMotionNeedOpen());
                    }
                }
            }

        }
        // Reached for every accepted response that has a driver point, with or without a route:
        // state 1 is completed, state 2 requested, then the response is delivered.
        mRuntimeCollect.completeRunState(1);
        mRuntimeCollect.needRunState(2);
        mCallBack.requestDataSyncResult(response);
    }

    /**
     * 重置惯导引擎接收的司机定位
     */
    public void resetDriverLocation() {
        if (mInertiaDelegate != null) {
            mInertiaDelegate.resetRecvDriverLocation();
        }
    }

    /**
     * 返回CurDstRouteGeoIndex，为空时返回0
     */
    private int getCurDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
        return curDstRouteGeoIndex == null ? 0 : curDstRouteGeoIndex;
    }

    /**
     * 更新司机点
     */
    public void doMatchPoint() {
        // Does nothing without an engine. Otherwise it completes state 4; the match result arrives
        // asynchronously through onMatched.
        if (mInertiaDelegate == null) {
            return;
        }

        mRuntimeCollect.completeRunState(4);
        boolean matchEnable = getSimulateMotionEnable();
        mInertiaDelegate.getMatchPoint(matchEnable);
    }



    /**
     * Needs isSimulateMotionNeedOpen, running totals strictly below the Apollo caps for the
     * engine's current match type, and no ETA/EDA limit reached. Example: caps 500 and 60 with
     * totals 480 and 61 give false.
     */
    private boolean getSimulateMotionEnable() {
        boolean ret = isSimulateMotionNeedOpen();
        if (ret) {

            int maxDistance = mPageCachedApollo.getMaxMockDistance(mInertiaDelegate.getMatchPointType());

            long maxTime = mPageCachedApollo.getMaxMockTime(mInertiaDelegate.getMatchPointType());

            if (ACCMockDistance < maxDistance && ACCMockTime < maxTime) {
                ret = true;
            } else {
                ret = false;
            }
            DLog.d(TAG, "2.累积惯导距离：%d, 累积惯导时间：%d [距离上限：%d, 时间上限:%d]", ACCMockDistance, ACCMockTime, maxDistance, maxTime);
            if (ret) { // 距离、时间都在上限范围内才去判断累积eta、eda
                ret = !isSimulateReachEtaEdaLimit();
            }
        }
        return ret;
    }

    /**
     * 惯导eta、eda是否达到上限
     */
    public boolean isSimulateReachEtaEdaLimit() {
        // The allowed ETA is divided by 1000 and then by 60 with integer division, so 180000
        // becomes 3.
        int maxEdaApollo = mPageCachedApollo.getAllowEDA();
        int maxEtaApollo = (int)(mPageCachedApollo.getAllowETA()/1000/60);
        boolean reachLimit = true;
        // Displayed values are used when either is positive, otherwise the server values. The
        // limit counts as not reached only when both distance and ETA are strictly above their
        // thresholds. Example: distance 800 against 500 but ETA 2 against 3 means reached.
        if (ShowEta > 0 || ShowDistance > 0) {
            DLog.d(TAG, "3.mShowDistance：%d, mShowEta：%d [惯导eda上限：%d, 惯导eta上限:%d]", ShowDistance, ShowEta, maxEdaApollo, maxEtaApollo);
            if (ShowDistance > maxEdaApollo && ShowEta > maxEtaApollo) {
                reachLimit = false;
            }
        } else {
            DLog.d(TAG, "3.mDistance：%d, mEta：%d [惯导eda上限：%d, 惯导eta上限:%d]", Distance, Eta, maxEdaApollo, maxEtaApollo);
            if (Distance > maxEdaApollo && Eta > maxEtaApollo) {
                reachLimit = false;
            }
        }
        return reachLimit;
    }

    /**
     * 获取最新地图的点匹配点坐标
     */
    public RouteGuidanceGPSPoint getLastMatchGPSPoint() {
        return mInertiaDelegate.getLastMatchGPSPoint();
    }

    /**
     * 当前ETA，接驾段返回惯导后的值；变化时通知回调
     */
    public int getEta() {
        // In the pickup stage the simulated value is returned. A change of at least 1 from the
        // last recorded ETA fires the callback; since LastRecordEta starts at 0, the first
        // non-zero ETA always fires.
        int eta = mInputParam.isPickupStage() ? ShowEta : Eta;

        if (Math.abs(LastRecordEta - eta) >= 1) {
            int eda = mInputParam.isPickupStage() ? ShowDistance : Distance;
            mCallBack.requestEtaEdaChange(new EtaEdaChangeCallBackValue(eta, eda, isSimulateMotionNeedOpen(), IsRouteChanged));
            LastRecordEta = eta;
        }

        return eta;
    }

    /**
     * 当前EDA，接驾段返回惯导后的值；变化不小于100时通知回调
     */
    public int getEda() {
        // The callback fires only on a change of at least 100. Example: last recorded 2000, now
        // 1950 gives no callback, while 1899 does.
        int eda = mInputParam.isPickupStage() ? ShowDistance : Distance;

        if (Math.abs(LastRecordEda - eda) >= 100) {
            int eta = mInputParam.isPickupStage() ? ShowEta : Eta;
            mCallBack.requestEtaEdaChange(new EtaEdaChangeCallBackValue(eta, eda, isSimulateMotionNeedOpen(), IsRouteChanged));
            LastRecordEda = eda;
        }

        return eda;
    }

    /**
     * Remaining distance as computed by the engine, or -2 when there is no engine.
     */
    public int getDriverMatchEda() {
        if (Logger.isLoggable()) {
            Logger.d("getDriverMatchEda");
        }
        if (mInertiaDelegate != null) {
            return mInertiaDelegate.distanceLeft();
        }
        DLog.d(TAG, "getDriverMatchEda: ERROR: -2");
        return -2;
    }

    // 获取最大惯导距离
    public double getMaxMockDistance() {
        // Caps are looked up for the engine's current match type, the same values
        // getSimulateMotionEnable compares against.
        return mPageCachedApollo.getMaxMockDistance(mInertiaDelegate.getMatchPointType());
    }

    // 获取最大惯导时间
    public long getMaxMockTime() {
        return mPageCachedApollo.getMaxMockTime(mInertiaDelegate.getMatchPointType());
    }

    public int distanceLeft(RouteGuidanceGPSPoint routeGuidanceGPSPoint) {
        return mInertiaDelegate.distanceLeft(routeGuidanceGPSPoint);
    }

    public LatLng getDriverPoint() {
        // Returns null without an engine, without a last match, or when its segmentIndex is -1.
        // With prediction enabled and an originMatchPoint present, that point is returned instead
        // of point.
        if (mInertiaDelegate == null || mInertiaDelegate.getLastMatchGPSPoint() == null || mInertiaDelegate.getLastMatchGPSPoint().segmentIndex == -1) {
            return null;
        }
        if (mPageCachedApollo.getSctxPredictionEnable() && mInertiaDelegate.getLastMatchGPSPoint().originMatchPoint != null) {
            return ConvertUtil.convertFromGeoPoint(mInertiaDelegate.getLastMatchGPSPoint().originMatchPoint.point);
        }
        return ConvertUtil.convertFromGeoPoint(mInertiaDelegate.getLastMatchGPSPoint().point);
    }
    
    private boolean mHasModifyPickupPoint;

    /**
     * Running totals of simulated distance and time since the last resetEtaEda.
     */
    private int ACCMockDistance;//累积惯导距离
    private int ACCMockTime;//累积惯导时间
    /**
     * Consecutive failed matches, counted only while simulated motion is off.
     */
    private int MatchFailTimes; // 匹配失败次数
    private int LastRecordEta;//上一次记录的Eta数值
    private int LastRecordEda;//上一次记录的Eda数值
    /**
     * Eta and Distance hold the latest non-negative server values. ShowEtaSeconds keeps Eta times
     * 60 so per-match time offsets can be subtracted, and ShowEta is its whole-minute quotient.
     */
    private int Eta; //后台eta
    private int Distance; //后台distance
    private int ShowEta;//惯导后eta数值
    private int ShowDistance;//惯导后Distance数值
    private int ShowEtaSeconds;//惯导后eta秒数
    /**
     * Highest accepted logId, starting at 0; later responses with a smaller logId are dropped.
     */
    private long ResLogId;
    /**
     * Destination geo index of the stored route, with null stored as 0; it is compared against
     * each response to detect an unchanged route.
     */
    private int CurDstRouteGeoIndex;
    private Context mContext;

    private ServiceCallBack mCallBack;
    private ShareData mShareData;

    // 惯导
    private IInertiaDelegate mInertiaDelegate;

    // 后台参数配置
    private PageCachedApolloValue mPageCachedApollo;

    // 输入参数
    private InputParam mInputParam;

    private boolean IsRouteChanged;
    private ErrorCodeCollect mErrorCodeCollect;
    private RuntimeErrorCollect mRuntimeCollect;
}
