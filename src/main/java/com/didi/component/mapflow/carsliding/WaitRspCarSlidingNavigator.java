/*
 * Builds the driver-location request from the current order and sends it either through the push
 * channel or over HTTP, but only while the app is in the foreground. getCarMoveBean fills a
 * CarMoveBean with the order's start and end coordinates, product id, map type and the given id as
 * the single driver id, and adjusts the order stage. doPush and doHttp read that bean from a
 * CarSlidingRequestParam and set connectMode to 1 or 2 before sending. registerPushListener and
 * unRegisterPushListener attach and detach the push listener for driver locations.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.business.util.CarOrderHelper;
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
import com.didi.travel.psnger.common.push.PushCallBackListener;
import com.didi.travel.psnger.common.push.PushManager;
import com.didi.travel.psnger.model.response.CarMoveBean;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NearDrivers;
import com.didi.travel.psnger.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitRspCarSlidingNavigator extends CarSlidingNavigator {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public WaitRspCarSlidingNavigator(Context context, OrderStat orderStat, ICarSlidingCallback callback) {
        super(context, orderStat, callback);
    }

    /**
     * Returns null when there is no current order; selectLevelId is parsed to a long and becomes
     * the only element of driversId.
     */
    public CarMoveBean getCarMoveBean(String selectLevelId) {
        CarMoveBean carMoveBean = null;
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (null == carOrder)
        {
            return carMoveBean;
        }
        LatLng startAddress = null;
        if (null != carOrder.startAddress)
        {
            startAddress = new LatLng(carOrder.startAddress.latitude, carOrder
                    .startAddress.longitude);
        }
        LatLng endAddress = null;
        if (null != carOrder.endAddress)
        {
            endAddress = new LatLng(carOrder.endAddress.latitude,
                    carOrder.endAddress.longitude);
        }
        carMoveBean = new CarMoveBean();
        carMoveBean.version = SystemUtil.getVersionName(mContext);
        carMoveBean.startLatLng = startAddress;
        carMoveBean.endLatLng = endAddress;
        carMoveBean.bizType = carOrder.productid;
        List<Long> driverIds = new ArrayList<>(0);
        driverIds.add(NumberUtil.strToLong(selectLevelId));
        carMoveBean.driversId = driverIds;
        carMoveBean.sdkmaptype = NationComponentDataUtil.getMapTypeString();

        // The OnTrip stage is reported as WaitPick unless substatus is 4006; with 4006 it stays
        // OnTrip and carries the end address as the single ETA point. For example, OnTrip with
        // substatus 4001 is sent as WaitPick. Other stages pass through unchanged.
        OrderStat orderStat = mOrderStat;
        if (mOrderStat == OrderStat.OnTrip)
        {
            if (carOrder.substatus != 4006) {
                orderStat = OrderStat.WaitPick;
            }
            else
            {
                Address address = carOrder.endAddress;
                List<LatLng> etaList = null;
                // etaList stays null when the order has no end address.
                if (address != null) {
                    etaList = new ArrayList<>(1);
                    GLog.i(" eta getLatLngForEta endAddress lat=" + address.getLatitude() + " lng=" + address.getLongitude());
                    etaList.add(new LatLng(address.getLatitude(), address.getLongitude()));

                }
                carMoveBean.etaList = etaList;
            }
        }
        carMoveBean.orderStage = orderStat;
        return carMoveBean;
    }

    @Override
    protected void doPush(CarSlidingRequestParam carSlidingRequestParam) {
        mLogger.info("CarSlidingNavigator doPush");
        // Returns silently when the context, the param or its bean is missing.
        if (mContext == null || carSlidingRequestParam == null || carSlidingRequestParam.getCarMoveBean() == null)
        {
            return;
        }
        if (!Utils.isAppFront())
        {//后台狀態不走push
            return;
        }
        // connectMode 1 marks the push path; it is set before sending, so it stays set even if the
        // send throws.
        this.connectMode = 1;
        try
        {
            CarMoveBean carMoveBean = carSlidingRequestParam.getCarMoveBean();
            CarOrder carOrder = CarOrderHelper.getOrder();
            String cc;
            // The country code is the order's trip country when that is non-empty; otherwise it is
            // the located country from nation data.
            if (null != carOrder && !TextUtils.isEmpty(carOrder.tripCountry))
            {//has order with trip country
                cc = carOrder.tripCountry;
            } else {
                cc = NationTypeUtil.getNationComponentData().getLocCountry();
            }
            mLogger.info("CarSlidingNavigator doPush cartype=" + carMoveBean.carLevelType);
            // bizType fills both of the first two arguments. A null startLatLng, which comes from
            // an order without a start address, throws here; the catch below only prints it, and
            // nothing is sent.
            PushManager.sendMsgCallDriverLocation(carMoveBean.bizType, carMoveBean.bizType, carMoveBean.startLatLng.latitude
                    , carMoveBean.startLatLng.longitude, carMoveBean.orderStage, carMoveBean.sdkmaptype, carMoveBean.driversId, carMoveBean.etaList, false, cc);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void doHttp(CarSlidingRequestParam carSlidingRequestParam, NearDriverHttpListener nearDriverHttpListener) {
        mLogger.info("CarSlidingNavigator doHttp");
        if (mContext == null || carSlidingRequestParam == null || carSlidingRequestParam.getCarMoveBean() == null)
        {
            return;
        }
        if (!Utils.isAppFront())
        {//后台狀態不走http
            return;
        }
        // connectMode 2 marks the HTTP path and is likewise set before the request.
        this.connectMode = 2;
        try {
            CarMoveBean carMoveBean = carSlidingRequestParam.getCarMoveBean();
            // The stage is sent as its numeric value and the response goes to
            // nearDriverHttpListener. A null startLatLng or orderStage throws before the request
            // is made.
            CarRequest.sendMsgCallDriverLocation(mContext, carMoveBean.bizType, carMoveBean.sdkmaptype, carMoveBean.startLatLng
                    , carMoveBean.endLatLng, carMoveBean.carLevelType,
                    carMoveBean.orderStage.getValue(), carMoveBean.driversId, carMoveBean.etaList,
                    false, nearDriverHttpListener);
        } catch (Exception e) {
            // An exception while building or issuing the request is recorded as an HTTP failure
            // before it is printed.
            trackHttpFailEvent();
            e.printStackTrace();
        }
    }

    @Override
    protected void registerPushListener(PushCallBackListener<NearDrivers> pushClient) {
        PushManager.registerDriversLocationMessageListener(pushClient);
    }

    @Override
    protected void unRegisterPushListener() {
        PushManager.unregisterDriversLocationMessageListener();
    }
}
