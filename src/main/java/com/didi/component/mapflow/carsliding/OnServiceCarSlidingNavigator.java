/*
 * Requests driver locations while an order is in service, by push or HTTP, using a CarMoveBean
 * built from the current order. When a remote switch is on, it reports success and failure events
 * tagged socket or http. A flag is set once a push is sent and cleared when any push reply is
 * tracked; if another push goes out while the flag is still set, a no-reply event is reported
 * first. Unlike the home navigator, it sends the bean's start point rather than the params'
 * coordinate, so the params need no coordinate.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.Utils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.common.push.PushCallBackListener;
import com.didi.travel.psnger.common.push.PushManager;
import com.didi.travel.psnger.model.response.CarMoveBean;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NearDrivers;
import com.didi.travel.psnger.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnServiceCarSlidingNavigator extends CarSlidingNavigator {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public OnServiceCarSlidingNavigator(Context context, OrderStat orderState, ICarSlidingCallback callback) {
        super(context, orderState, callback);
    }

    //获取小车 轨迹的数据
    public CarMoveBean getCarMoveBean() {
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return null;
        }

        final LatLng startLatlng = order.startAddress != null
                ? new LatLng(order.startAddress.latitude, order.startAddress.longitude) : null;
        final LatLng endLatlng = order.endAddress != null
                ? new LatLng(order.endAddress.latitude, order.endAddress.longitude) : null;
        CarMoveBean info = new CarMoveBean();
        info.version = SystemUtil.getVersionName(mContext);
        info.startLatLng = startLatlng;
        info.endLatLng = endLatlng;
        info.bizType = order.productid;

        // The list is empty or holds exactly the order's one driver id.
        List<Long> driverIds = new ArrayList<>(0);
        if (order.carDriver != null) {
            driverIds.add(NumberUtil.strToLong(order.carDriver.did));
        }

        info.driversId = driverIds;
        info.sdkmaptype = NationComponentDataUtil.getMapTypeString();

        // Only OnTrip is rewritten: any substatus other than 4006 is sent as WaitPick, while 4006
        // keeps OnTrip and adds the end address to etaList; every other stage passes through.
        OrderStat currentOrderStage = mOrderStat;
        if (mOrderStat == OrderStat.OnTrip) {
            if (order.substatus != 4006) {
                currentOrderStage = OrderStat.WaitPick;
            } else {
                Address address = order.endAddress;
                if (address != null) {
                    List<LatLng> latLngList = new ArrayList<>(1);
                    GLog.i(" eta getLatLngForEta endAddress lat=" + address.getLatitude() + " lng=" + address.getLongitude());
                    latLngList.add(new LatLng(address.getLatitude(), address.getLongitude()));
                    info.etaList = latLngList;
                }
            }
        }
        info.orderStage = currentOrderStage;
        return info;
    }

    //是否等待推单回调，true表示正在等待
    private boolean mIsWaitingPushCallback = false;
    //上报开关
    private boolean mIsTrackEvent = GlobalApolloUtil.isTrackCarSlidingEvent();

    @Override
    protected void doPush(CarSlidingRequestParam params) {
        mLogger.info("CarSlidingNavigator" + " doPush");
        // No coordinate check here, because both requests read startLatLng from the bean.
        if (mContext == null || params == null || params.getCarMoveBean() == null) {
            return;
        }

        if (!Utils.isAppFront()) {
            return;
        }

        connectMode = PUSH_MODE;
        // A still-pending previous push is reported as having had no reply before the new one is
        // sent.
        if (mIsWaitingPushCallback) {
            trackPushNoRetEvent();
        }

        try {
            CarMoveBean requestParams = params.getCarMoveBean();
            CarOrder order = CarOrderHelper.getOrder();
            String gpstyp;
            if (order != null && !TextUtils.isEmpty(order.tripCountry)) {
                gpstyp = order.tripCountry;
            } else {
                gpstyp = NationTypeUtil.getNationComponentData().getLocCountry();
            }

            mLogger.info("CarSlidingNavigator" + " doPush cartype=" + requestParams.carLevelType);

            // A null startLatLng throws here and is caught below, so the waiting flag is not set.
            PushManager.sendMsgCallDriverLocation(requestParams.bizType, requestParams.bizType,
                    requestParams.startLatLng.latitude, requestParams.startLatLng.longitude,
                    requestParams.orderStage,
                    requestParams.sdkmaptype, requestParams.driversId, requestParams.etaList, false, gpstyp);
            // The flag is set only after the send returns, so a failed send is never counted as
            // waiting.
            mIsWaitingPushCallback = true;
        } catch (Exception e) {
            // A thrown send is reported as a network failure.
            trackPushFailEvent();
            e.printStackTrace();
        }
    }

    @Override
    protected void doHttp(CarSlidingRequestParam params, NearDriverHttpListener httpListener) {
        mLogger.info("CarSlidingNavigator" + " doHttp");
        if (mContext == null || params == null || params.getCarMoveBean() == null) {
            return;
        }

        if (!Utils.isAppFront()) {
            return;
        }
        connectMode = HTTP_MODE;
        try {
            CarMoveBean requestParams = params.getCarMoveBean();
            // Start and end points are passed as objects and may be null; a null orderStage throws
            // and is reported as a failure.
            CarRequest.sendMsgCallDriverLocation(mContext, requestParams.bizType, requestParams.sdkmaptype,
                    requestParams.startLatLng, requestParams.endLatLng, requestParams.carLevelType,
                    requestParams.orderStage.getValue(), requestParams.driversId,
                    requestParams.etaList, false, httpListener);
        } catch (Exception e) {
            // The base HTTP listener's onError calls the same hook, so exceptions and error
            // replies produce the same event.
            trackHttpFailEvent();
            e.printStackTrace();
        }
    }

    @Override
    protected void registerPushListener(PushCallBackListener<NearDrivers> listener) {
        PushManager.registerDriversLocationMessageListener(listener);
    }

    @Override
    protected void unRegisterPushListener() {
        PushManager.unregisterDriversLocationMessageListener();
    }

    /**
     * Runs for every push reply, including ones later dropped in HTTP mode.
     */
    @Override
    protected void trackPushCallbackEvent(NearDrivers drivers) {
        super.trackPushCallbackEvent(drivers);
        // The flag is cleared before the switch check, so the no-reply tracking stays correct even
        // with events turned off.
        mIsWaitingPushCallback = false;

        if (!mIsTrackEvent) {
            return;
        }

        // A reply with a non-empty driver list counts as success; a null reply or an empty list is
        // reported as nodata.
        if (drivers != null && !CollectionUtil.isEmpty(drivers.drivers)) {
            Map<String, Object> params = new HashMap<>();
            params.put("method", "socket");
            params.put("type", "succ");
            GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("method", "socket");
            params.put("type", "fail");
            params.put("reason", "nodata");
            GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
        }
    }

    /**
     * Reported only when a push send throws.
     */
    protected void trackPushFailEvent() {
        if (!mIsTrackEvent) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "socket");
        params.put("type", "fail");
        params.put("reason", "network");
        GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
    }

    /**
     * Reported when a new push goes out while the previous one has had no reply.
     */
    protected void trackPushNoRetEvent() {
        if (!mIsTrackEvent) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", "socket");
        params.put("type", "fail");
        params.put("reason", "noret");
        GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
    }

    /**
     * Mirrors the push version without touching the waiting flag, which applies only to push.
     */
    @Override
    protected void trackHttpCallbackEvent(NearDrivers drivers) {
        super.trackHttpCallbackEvent(drivers);

        if (!mIsTrackEvent) {
            return;
        }

        if (drivers != null && !CollectionUtil.isEmpty(drivers.drivers)) {
            Map<String, Object> params = new HashMap<>();
            params.put("method", "http");
            params.put("type", "succ");
            GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("method", "http");
            params.put("type", "fail");
            params.put("reason", "nodata");
            GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
        }
    }

    /**
     * Reports network failures for both thrown sends and HTTP error replies.
     */
    @Override
    protected void trackHttpFailEvent() {
        super.trackHttpFailEvent();
        if (!mIsTrackEvent) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("method", "http");
        params.put("type", "fail");
        params.put("reason", "network");
        GlobalOmegaUtils.trackEvent("pas_car_loc_request", params);
    }
}
