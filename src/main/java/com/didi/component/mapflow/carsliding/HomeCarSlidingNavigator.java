/*
 * Sends near-driver requests for the home page, by push through PushManager and by HTTP through
 * CarRequest. Both senders return silently, without changing connectMode, when the context,
 * params, bean or coordinate is missing or the app is not in the foreground. Otherwise they set
 * connectMode before sending so the base listeners accept only replies from this transport. Push
 * replies arrive through the near-driver listener that PushManager holds until it is unregistered.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.Utils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.travel.psnger.common.push.PushCallBackListener;
import com.didi.travel.psnger.common.push.PushManager;
import com.didi.travel.psnger.model.response.CarMoveBean;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NearDrivers;

public class HomeCarSlidingNavigator extends CarSlidingNavigator {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public HomeCarSlidingNavigator(Context context,
                                   OrderStat orderState,
                                   ICarSlidingCallback callback) {
        super(context, orderState, callback);
    }

    @Override
    protected void doPush(CarSlidingRequestParam params) {
        mLogger.info("CarSlidingNavigator" + " doPush");
        // The request position comes from the params' coordinate, not from the bean.
        if (mContext == null || params == null || params.getCarMoveBean() == null || params.getLatLng() == null) {
            return;
        }
        if (!Utils.isAppFront()) {
            return;
        }

        // The mode is set before the send, so it stays switched even if the send then throws.
        connectMode = PUSH_MODE;
        try {
            CarMoveBean requestParams = params.getCarMoveBean();
            mLogger.info("CarSlidingNavigator" + " doPush cartype=" + requestParams.carLevelType);

            CarOrder order = CarOrderHelper.getOrder();
            // The country sent comes from the current order's trip country when it has one,
            // otherwise from the located nation.
            String gpstyp;
            if (order != null && !TextUtils.isEmpty(order.tripCountry)) {
                gpstyp = order.tripCountry;
            } else {
                gpstyp = NationTypeUtil.getNationComponentData().getLocCountry();
            }

            // The channel fills two arguments and carLevelType fills two; the trailing 0 is passed
            // unchanged.
            PushManager.sendLocationCallNearDrivers(mContext, requestParams.channel,
                    requestParams.channel, params.getLatLng().latitude,
                    params.getLatLng().longitude, requestParams.sdkmaptype,
                    requestParams.carLevelType,
                    requestParams.extraPassengerDriver,
                    requestParams.orderStage, requestParams.carLevelType,
                    0, gpstyp);
        } catch (Exception e) {
            // Failures are only printed, so the callback gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    protected void doHttp(CarSlidingRequestParam params, NearDriverHttpListener httpListener) {
        GLog.d("CarSlidingNavigator doHttp");
        if (mContext == null || params == null || params.getCarMoveBean() == null || params.getLatLng() == null) {
            return;
        }

        if (!Utils.isAppFront()) {
            return;
        }
        // Set before the send, the same as in doPush.
        connectMode = HTTP_MODE;
        try {
            CarMoveBean requestParams = params.getCarMoveBean();
            // A null orderStage throws on getValue and is swallowed by the catch below.
            CarRequest.sendLocationCallNearDrivers(mContext, requestParams.channel,
                    requestParams.sdkmaptype, params.getLatLng().latitude,
                    params.getLatLng().longitude, requestParams.carLevelType,
                    requestParams.orderStage.getValue(), requestParams.companyId,
                    requestParams.pickupFreeCompIds, httpListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void registerPushListener(PushCallBackListener<NearDrivers> listener) {
        // PushManager holds this listener until the matching unregister call.
        PushManager.registerLocationCallNearDrivers(listener);
    }

    @Override
    protected void unRegisterPushListener() {
        // Takes no argument and removes whatever near-driver listener is registered.
        PushManager.unregisteLocationCallNearDrivers();
    }
}
