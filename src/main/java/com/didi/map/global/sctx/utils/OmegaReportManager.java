package com.didi.map.global.sctx.utils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.sctx.server.SharedModel;
import com.didi.map.global.sctx.view.ViewSharedModel;
import com.didi.map.google.model.MockMovementInfo;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.nav.inertia.CarMoveInfo;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.inertia.SimulateInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracking of the new share-trip service: what went wrong with the order route requests, the
 * share-trip states, how far the car moved and was simulated between reports (sent at most once
 * a report interval), the phone's location settings and screen, and a car that lags behind the
 * driver. The order's ids and the car's state are read from the getter when an event is sent.
 * The Bluetooth scan report is the same event the older service sends.
 */
public class OmegaReportManager {
    /** Car-move reports go out at most this often. */
    private static final long REPORT_INTERVAL_MILLIS = 60_000L;
    /** The car counts as late when the route was last received this long ago. */
    private static final long CAR_DELAY_MILLIS = 30_000L;

    /** What the reports read of the trip and the car when they are sent. */
    public interface SctxReportGetter {
        String getUid();

        String getOrderId();

        int getOrderState();

        int getProductId();

        String getRole();

        String getPageReferrer();

        RouteGuidanceGPSPoint getOriginDriverPoint();

        int getDriverMatchEda();

        int getCarAnimEda();

        List<MockMovementInfo.SctxAnimData> getSctxAnimDataList();

        boolean isSplitAccounts();

        LatLng getDriverMarkerPosition();

        boolean isArrived();

        boolean isSimulateEtaEdaLimit();

        List<LatLng> getSctxRoutePoints();

        double getMaxMockDistance();

        long getMaxMockTime();
    }

    private final SctxReportGetter mGetter;
    private long mLastReportTime;
    private int mCarMoveCount;
    private int mCarMoveDistance;
    private int mSimulateCount;
    private int mSimulateDistance;
    private long mSimulateTime;

    public OmegaReportManager(SctxReportGetter getter) {
        mGetter = getter;
    }

    public static void trackBluetoothScanInfo(double paxDis, double bleDis, int rssi, int eta, int eda,
                                              String orderId, double paxDriverDis) {
        com.didi.map.google.manager.OmegaReportManager.trackBluetoothScanInfo(paxDis, bleDis, rssi, eta, eda,
                orderId, paxDriverDis);
    }

    private Map<String, Object> order() {
        Map<String, Object> a = new HashMap<>();
        a.put("uid", mGetter.getUid());
        a.put("order_id", mGetter.getOrderId());
        a.put("order_state", mGetter.getOrderState());
        a.put("product_id", mGetter.getProductId());
        a.put("role", mGetter.getRole());
        a.put("page_ref", mGetter.getPageReferrer());
        return a;
    }

    /** The order route server answered an error. */
    public void trackOrderRouteResultError(Integer ret, Long logId) {
        Map<String, Object> a = order();
        a.put("ret", ret);
        a.put("log_id", logId);
        OmegaSDK.trackEvent("map_sctx_ora_result_error", a);
    }

    /** An order route request lacks a parameter: 1 order id, 2 pick-up, 3 end point, 4 product. */
    public void trackOrderRouteParamError(int type) {
        Map<String, Object> a = order();
        a.put("type", type);
        OmegaSDK.trackEvent("map_sctx_ora_param_error", a);
    }

    /** Sends the car-move report when the report interval has passed since the last one. */
    public void doOmegaReportByTimeInterval() {
        if (System.currentTimeMillis() - mLastReportTime >= REPORT_INTERVAL_MILLIS) {
            doOmegaReportCarMoveInfo();
        }
    }

    public void onReceiveSctxState(String orderId, SctxStateInfo info) {
        if (info == null || info.getState() == null) {
            return;
        }
        Map<String, Object> a = order();
        a.put("order_id", orderId);
        a.put("state", info.getState().type);
        OmegaSDK.trackEvent("map_sctx_state", a);
    }

    public void onReceiveCarMoveInfo(CarMoveInfo info) {
        if (info != null) {
            mCarMoveCount++;
            mCarMoveDistance += info.distance;
        }
    }

    public void onReceiveSimulateInfo(SimulateInfo info) {
        if (info != null) {
            mSimulateCount++;
            mSimulateDistance += info.simulateDistance;
            mSimulateTime += info.simulateTime;
        }
    }

    public void reportSctxErrorCode(String errorType) {
        Map<String, Object> a = order();
        a.put("error", errorType);
        OmegaSDK.trackEvent("map_sctx_error_code", a);
    }

    /** Forgets what was gathered since the last report. */
    public void clear() {
        mCarMoveCount = 0;
        mCarMoveDistance = 0;
        mSimulateCount = 0;
        mSimulateDistance = 0;
        mSimulateTime = 0;
    }

    public void trackPhoneLocationType(int oldType, int newType) {
        Map<String, Object> a = order();
        a.put("old_type", oldType);
        a.put("new_type", newType);
        OmegaSDK.trackEvent("map_sctx_phone_location_type", a);
    }

    /** 0 screen off, 1 on, 2 unlocked. */
    public void trackScreenState(int type) {
        Map<String, Object> a = order();
        a.put("type", type);
        OmegaSDK.trackEvent("map_sctx_screen_state", a);
    }

    /** The car's moves and simulated moves since the last report, with its animation data. */
    public void doOmegaReportCarMoveInfo() {
        mLastReportTime = System.currentTimeMillis();
        if (mCarMoveCount == 0 && mSimulateCount == 0) {
            return;
        }
        Map<String, Object> a = order();
        a.put("move_count", mCarMoveCount);
        a.put("move_distance", mCarMoveDistance);
        a.put("simulate_count", mSimulateCount);
        a.put("simulate_distance", mSimulateDistance);
        a.put("simulate_time", mSimulateTime);
        a.put("simulate_limit", mGetter.isSimulateEtaEdaLimit() ? 1 : 0);
        a.put("max_mock_distance", mGetter.getMaxMockDistance());
        a.put("max_mock_time", mGetter.getMaxMockTime());
        a.put("match_eda", mGetter.getDriverMatchEda());
        a.put("anim_eda", mGetter.getCarAnimEda());
        List<MockMovementInfo.SctxAnimData> anim = mGetter.getSctxAnimDataList();
        a.put("anim_count", anim == null ? 0 : anim.size());
        a.put("split_accounts", mGetter.isSplitAccounts() ? 1 : 0);
        OmegaSDK.trackEvent("map_sctx_car_move", a);
        clear();
    }

    public void trackLocationErrorInfos(long firstErrorTime, Set<Integer> errors) {
        Map<String, Object> a = order();
        a.put("first_time", firstErrorTime);
        a.put("errors", String.valueOf(errors));
        OmegaSDK.trackEvent("map_sctx_location_error", a);
    }

    public void trackAppLocationPermission(int oldPermission, int newPermission) {
        Map<String, Object> a = order();
        a.put("old_permission", oldPermission);
        a.put("new_permission", newPermission);
        OmegaSDK.trackEvent("map_sctx_app_location_permission", a);
    }

    public void trackOrderLocationPermission(int systemPermission, int appPermission) {
        Map<String, Object> a = order();
        a.put("system_permission", systemPermission);
        a.put("app_permission", appPermission);
        OmegaSDK.trackEvent("map_sctx_order_location_permission", a);
    }

    /**
     * While the driver comes, a car whose route was last received over 30 s ago is reported with
     * how far the drawn car is from the driver's last point.
     */
    public void doOmegaOnCarDelayed(int productId, String role, boolean predictionEnabled, long lastReceiveRouteTime,
                                    SharedModel sharedModel, ViewSharedModel viewSharedModel) {
        if (lastReceiveRouteTime <= 0 || System.currentTimeMillis() - lastReceiveRouteTime < CAR_DELAY_MILLIS) {
            return;
        }
        Map<String, Object> a = order();
        a.put("product_id", productId);
        a.put("role", role);
        a.put("prediction", predictionEnabled ? 1 : 0);
        a.put("delay", System.currentTimeMillis() - lastReceiveRouteTime);
        LatLng car = mGetter.getDriverMarkerPosition();
        RouteGuidanceGPSPoint driver = mGetter.getOriginDriverPoint();
        if (car != null && driver != null && driver.point != null) {
            a.put("distance", DDSphericalUtil.computeDistanceBetween(car, ConvertUtil.convertFromGeoPoint(driver.point)));
        }
        a.put("arrived", mGetter.isArrived() ? 1 : 0);
        OmegaSDK.trackEvent("map_sctx_car_delay", a);
    }
}
