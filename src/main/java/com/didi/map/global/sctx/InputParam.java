/*
 * Wraps the caller's SctxTripParam and layers locally updated values over it. Pickup, destination,
 * Vamos destination, way points and their timestamp fall back to the trip param while unset, and
 * are cleared when a different trip param replaces the current one. Setters notify ShareInputParam
 * so listeners can react; pickup and destination skip unchanged points. The ORA request interval
 * is clamped to 1000–15000 ms. initSctxTripParam must run first, because most getters dereference
 * mSctxTripParam directly.
 */
package com.didi.map.global.sctx;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.sdk.proto.driver_gl.OdPoint;
import com.didi.map.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class InputParam {
    private static final String TAG = InputParam.class.getSimpleName();
    private SctxService.SctxSearchGetter mSctxSearchGetter;
    private SctxTripParam mSctxTripParam; // 全量的业务输入参数
    /**
     * -1 means no override; getOraRequestInterval then uses the clamped trip value instead.
     */
    private long mOraRequestInterval = -1;

    // 更新后的经纬度，为空时使用业务输入参数中的值
    private LatLng VamosDriverTripDestPoint;
    private LatLng OrderPickupPoint;
    private LatLng OrderDestPoint;

    /**
     * Values passed to setRecPPState. The field starts at 0, which matches neither.
     */
    public static final int RecPPState_Use = 0x01;
    public static final int RecPPState_Cancel = 0x02;

    // 途经点扩展字段
    private List<OdPoint> WayPoints;
    /**
     * -1 means unset, and getLastGetWayPointTime then falls back to the trip param's way point
     * timestamp.
     */
    private long LastGetWayPointTime = -1;

    private int RecPPState = 0;

    private boolean IsRecPPShow = false;


    protected void initSctxTripParam(SctxTripParam param) {
        updateSctxTripParam(param);
    }

    protected void updateSctxTripParam(SctxTripParam p) {
        // Overrides are wiped only when an existing, different param is replaced. The first call
        // and an identical param keep them.
        if (mSctxTripParam != null && (!isSameParam(p))) {
            if (Logger.isLoggable()) {
                Logger.d("sctx trip param updated");
            }

            // 重置 一些数据
            resetData();
        }

        mSctxTripParam = p;
        // The search getter is refreshed on every call, even for an identical param, and listeners
        // are notified each time.
        mSctxSearchGetter = p.getSctxSearchGetter();

        // 参数变更通知
        ShareInputParam.getInstance().requestParamChange();

    }

    public boolean isSameParam(SctxTripParam param) {
        return param.isSameParam(mSctxTripParam);
    }

    public boolean isRecPPShow() {
        return IsRecPPShow;
    }

    public void setRecPPShowState(boolean show) {
        IsRecPPShow = show;
    }

    private void resetData() {
        VamosDriverTripDestPoint = null;
        OrderPickupPoint = null;
        OrderDestPoint = null;
        WayPoints = null;
        LastGetWayPointTime = -1;
        // IsRecPPShow is not reset here, so the show flag survives a change of trip param.
        RecPPState = 0;
    }

    /**
     * 业务传入 context 的 application context
     */
    public Context getContext() {
        // Returns null when the trip param carries no context.
        if (mSctxTripParam.getContext() != null) {
            return mSctxTripParam.getContext().getApplicationContext();
        }
        return null;
    }

    /**
     * 是否只是 只读模式
     */
    public boolean isReadOnly() {
        return mSctxTripParam.isReadOnly();
    }


    /**
     * 接驾途中，还未到达上车点
     */
    public boolean isPickupStage() {
        // Trip state 3 covers both pickup and waiting; the arrived flag tells them apart.
        return mSctxTripParam.getTripState() == 3
                && !mSctxTripParam.isArrivedPickupPoint();
    }

    public boolean isWaitingStage() {
        return mSctxTripParam.getTripState() == 3
                && mSctxTripParam.isArrivedPickupPoint();
    }

    /**
     * 获取上车点
     */
    public LatLng getPickupPoint() {
        // A point set through updatePickupPoint wins over the trip value until resetData clears
        // it.
        if (OrderPickupPoint == null) {
            return mSctxTripParam.getPickupPoint();
        } else {
            return OrderPickupPoint;
        }
    }

    /**
     * 获取终点
     */
    public LatLng getEndPoint() {
        if (OrderDestPoint == null) {
            return mSctxTripParam.getEndPoint();
        } else {
            return OrderDestPoint;
        }
    }

    /**
     * 请求间隔，未设置时使用业务输入参数中的值
     */
    public long getOraRequestInterval() {
        // With no override, a trip interval of 0 gives 3000, 500 gives 1000, and 20000 gives
        // 15000.
        return mOraRequestInterval == -1 ?
                checkInterval(mSctxTripParam.getOraRequestInterval()) : mOraRequestInterval;
    }

    public String getUserId() {
        // Without a search getter, this returns an empty string, while role and page referrer
        // return null and location returns (0, 0).
        return mSctxSearchGetter != null ? mSctxSearchGetter.getUserId() : "";
    }

    public String getOrderId() {
        return mSctxTripParam.getOrderId();
    }

    public LatLng getUserLocation() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getUserLocation() : new LatLng(0, 0);
    }

    public int getTripState() {
        return mSctxTripParam.getTripState();
    }

    public boolean isArrivedPickupPoint() {
        return mSctxTripParam.isArrivedPickupPoint();
    }

    public String getCountryId() {
        return mSctxTripParam.getCountryId();
    }

    public String getTripId() {
        return mSctxTripParam.getTripId();
    }

    public int getBizType() {
        return mSctxTripParam.getBizType();
    }

    public String getUserRole() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getUserRole() : null;
    }

    public String getPageRef() {
        return mSctxSearchGetter != null ? mSctxSearchGetter.getPageReferrer() : null;
    }

    /**
     * 是否开启 3d 车模效果
     */
    public boolean isIs3DEnabled() {
        return mSctxTripParam.isIs3DEnabled();
    }

    /**
     * 3d 车模图标
     */
    public List<String> getCar3DIcons() {
        return mSctxTripParam.getCar3DIcons();
    }

    /**
     * 普通小车的picture bitmapdes
     */
    public BitmapDescriptor getCarBitmapDescriptor() {
        return mSctxTripParam.getCarBitmapDescriptor();
    }

    /**
     * 小车层级
     */
    public int getzIndex() {
        return mSctxTripParam.getzIndex();
    }

    /**
     * 是否要开启 展示 路线延伸动画
     */
    public boolean isShowExtendedAnimation() {
        return mSctxTripParam.isShowExtendedAnimation();
    }

    /**
     * 路线延伸动画时间
     */
    public long getRouteExtensionAnimationDuration() {
        return mSctxTripParam.getRouteExtensionAnimationDuration();
    }

    /**
     * 获取当前界面的地图
     */
    public Map getMap() {
        return mSctxTripParam.getMap();
    }

    public boolean isNewVersion() {
        return mSctxTripParam.isNewVersion();
    }

    public String getLastOrderId() {
        return mSctxTripParam.getLastOrderId();
    }

    public String getClientVersion() {
        return mSctxTripParam.getClientVersion();
    }

    public String getImei() {
        return mSctxTripParam.getImei();
    }

    public String getToken() {
        return mSctxTripParam.getToken();
    }

    public long getDriverId() {
        return mSctxTripParam.getDriverId();
    }

    public LatLng getVamosDriverTripDestPoint() {
        if (VamosDriverTripDestPoint == null) {
            // The Vamos expansion param is optional. With neither an override nor an expansion,
            // the result is null.
            if (mSctxTripParam.getVamosExpansionParam() != null) {
                return mSctxTripParam.getVamosExpansionParam().driverTripDestPoint;
            }
            return null;
        } else {
            return VamosDriverTripDestPoint;
        }
    }

    public List<OdPoint> getWayPoints() {
        if (WayPoints == null) {
            // Calling setWayPoints with null makes this fall back to the trip param's way points.
            return mSctxTripParam.getWayPoints();
        } else {
            if (WayPoints == null) {
                return new ArrayList<>();
            }
            return WayPoints;
        }
    }

    public long getLastGetWayPointTime() {
        if (LastGetWayPointTime == -1) {
            // Falls back to the trip timestamp until setWayPoints stores one. A stored -1 also
            // falls back.
            return mSctxTripParam.getWayPointsTimestamp();
        } else {
            return LastGetWayPointTime;
        }
    }

    public String getPassengerPhone() {
        return mSctxTripParam.getPassengerPhone();
    }

    public boolean showRecommendPickupPoint() {
        return mSctxTripParam.showRecommendPickupPoint();
    }

    public boolean enableBluetoothNotify() {
        return mSctxTripParam.enableBluetoothNotify();
    }

    protected void updateDestination(LatLng point) {
        if (point == null) {
            DLog.d(TAG, "update destination, point is null");
            return;
        }
        // Coordinates are compared as exact doubles, so any difference, however small, counts as a
        // move and notifies listeners.
        if (OrderDestPoint != null &&
                point.latitude == OrderDestPoint.latitude &&
                point.longitude == OrderDestPoint.longitude) {
            if (Logger.isLoggable()) {
                Logger.d("update destination, same point");
            }
            return;
        }
        if (Logger.isLoggable()) {
            Logger.d("update destination, point:" + point);
        }
        OrderDestPoint = point;
        // The general change is sent before the destination-specific one; updatePickupPoint uses
        // the opposite order.
        ShareInputParam.getInstance().requestParamChange();
        ShareInputParam.getInstance().requestDestPointChange();
    }

    protected void updatePickupPoint(LatLng point) {
        if (point == null) {
            DLog.d(TAG, "update pick up point, point is null");
            return;
        }
        if (OrderPickupPoint != null &&
                point.latitude == OrderPickupPoint.latitude &&
                point.longitude == OrderPickupPoint.longitude) {
            if (Logger.isLoggable()) {
                Logger.d("update pick up point, same point");
            }
            return;
        }
        if (Logger.isLoggable()) {
            Logger.d("update pick up point, point:" + point);
        }
        OrderPickupPoint = point;
        ShareInputParam.getInstance().requestPickUpChange();
        ShareInputParam.getInstance().requestParamChange();
    }

    protected void setWayPoints(List<OdPoint> wys, long timestamp) {
        // Stored without any comparison, so even an unchanged list triggers a param change.
        LastGetWayPointTime = timestamp;
        WayPoints = wys;
        ShareInputParam.getInstance().requestParamChange();
    }

    protected void setOraRequestInterval(long interval) {
        // The clamped value is compared, so setting 200 and then 800 notifies only once, since
        // both become 1000. checkInterval never returns -1, so the first call always notifies.
        final long value = checkInterval(interval);
        if (value != mOraRequestInterval) {
            DLog.d(TAG, "setOraRequestInterval :%s -> %s", mOraRequestInterval, value);
            mOraRequestInterval = value;
            ShareInputParam.getInstance().requestOraRequestInterval(value);
        }
    }

    public void setRecPPState(int state) {
        // No range check is made: any int is stored, and listeners are notified even when the
        // state is unchanged.
        this.RecPPState = state;
        ShareInputParam.getInstance().requestRecPPStateChange();
    }

    public int getRecPPState() {
        return RecPPState;
    }

    private long checkInterval(long interval) {
        // Zero means unset and maps to 3000 before the range clamp. Negative values fall into the
        // below-1000 case and become 1000.
        if (interval == 0) {
            return 3000;
        }
        if (interval < 1000) {
            return 1000;
        }
        if (interval > 15000) {
            return 15000;
        }
        return interval;
    }
}
