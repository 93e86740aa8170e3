/*
 * Turns common push messages into trip status events for the driver order flow. The PushCenter
 * listener handles only recommend type 10 and parses its JSON asynchronously with GsonUtil, then
 * branches on the message's recType. Types 1005, 1007 and 1013 publish a route-to-page event
 * directly when the push matches the cached trip. Type 4000 forwards the status through
 * OrderEventManager, where DriverOrderPollingManager's receiver treats it as a pushed status.
 * IDriverTripStatusCallback instances kept in a set can also be handed raw messages on the UI
 * thread.
 */
package com.didi.oasis.driver.common;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.didi.oasis.driver.common.push.VasDrvCommonPushMsg;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.travel.base.net.GsonUtil;
import com.didiglobal.oasis.travel.base.push.PushCenter;

import java.util.HashMap;
import java.util.Map;

public class DriverOrderPushManager {
    public static final String DIDI_TRAVEL_EVENT_PUSH_DRV_TRIP_STATUS = "oas_driver_travel_event_push_trip_status";
    public static final int COMMON_RECOMMEND_TYPE_TRIP_STATUS = 10;

    /**
     * ArraySet holds each callback once, so adding the same instance twice still notifies it a
     * single time.
     */
    private final ArraySet<IDriverTripStatusCallback> mCoreCallback = new ArraySet<>(2);

    public void addCoreCallback(IDriverTripStatusCallback callback) {
        mCoreCallback.add(callback);
    }

    public void removeCoreCallback(IDriverTripStatusCallback callback) {
        mCoreCallback.remove(callback);
    }

    public void registerPushListener() {
        PushCenter.registerCommonMessageListener(mCommonMsgListener);
    }

    /**
     * Clears the common-message listener set in registerPushListener and also unregisters three
     * other PushCenter listeners.
     */
    public void unregisterPushListener() {
        PushCenter.unregisterCommonMessageListener();
        PushCenter.unregisterOrderRealtimePriceCountListener();
        PushCenter.unregisterOrderTotalFeeDetailListener();
        PushCenter.unregisterPayResultMessageListener();
    }

    private PushCenter.CommonMessageListener mCommonMsgListener = new PushCenter.CommonMessageListener() {
        @Override
        public void onMessageReceived(int recommendType, String recommendMessage) {
            SystemUtils.log(Log.DEBUG, "pushtest",
                    "DrvOrderPushManager mCommonMsgListener recommendType=" + recommendType + " recommendMessage=" + recommendMessage,
                    null, "com.didi.oasis.driver.common.DriverOrderPushManager$1", 67);
            // Every other recommend type is only logged.
            if (recommendType == COMMON_RECOMMEND_TYPE_TRIP_STATUS) {
                GsonUtil.fromJsonAsync(recommendMessage, VasDrvCommonPushMsg.class, new GsonUtil.OnFromJsonListener<VasDrvCommonPushMsg>() {
                    @Override
                    public void onSuccess(final VasDrvCommonPushMsg vasDrvCommonPushMsg) {
                        // A null parse result ends handling silently, and parse failures reach the
                        // empty onFail.
                        if (vasDrvCommonPushMsg == null) {
                            return;
                        }
                        SystemUtils.log(Log.DEBUG, "pushtest",
                                "recType: " + vasDrvCommonPushMsg.msg, null,
                                "com.didi.oasis.driver.common.DriverOrderPushManager$1$1", 76);
                        int recType = vasDrvCommonPushMsg.recType;
                        switch (recType) {
                            // Type 1001 and any unlisted type are ignored.
                            case 1001:
                                break;
                            case 1005:
                            case 1007:
                            case 1013:
                                DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
                                DrvTripStatusModel tripStatus;
                                // The push is used only when a trip is cached and its trip id
                                // equals the pushed one; TextUtils.equals also counts two null ids
                                // as equal.
                                if (trip != null && vasDrvCommonPushMsg.msg != null && vasDrvCommonPushMsg.msg.tripStatus != null) {
                                    tripStatus = vasDrvCommonPushMsg.msg.tripStatus;
                                    if (TextUtils.equals(trip.trip_id, tripStatus.tripId)) {
                                        // The local current order id wins. With current order A
                                        // and pushed oid B, the oid becomes A; with no current
                                        // order the id is empty and the pushed oid is kept.
                                        String oid = trip.current_order == null ? "" : trip.current_order.getOrderId();
                                        if (!TextUtils.isEmpty(oid) && !oid.equals(tripStatus.getOid())) {
                                            tripStatus.setOid(oid);
                                        }
                                        // This goes straight to the route-to-page event without
                                        // passing through OrderEventManager.
                                        EventPublisher.doPublish("vas_event_drv_order_serving_route_to_page", tripStatus);
                                    }
                                }
                                break;
                            case 4000:
                                // An exception thrown while dispatching is caught here, so it does
                                // not propagate out of the parse callback.
                                try {
                                    if (vasDrvCommonPushMsg.msg != null && vasDrvCommonPushMsg.msg.tripStatus != null) {
                                        sendOrderStatusEvent(vasDrvCommonPushMsg.msg.tripStatus);
                                    }
                                } catch (Exception e) {

                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

            }
        }
    };

    /**
     * Posts to the UI thread so callbacks run there whatever the calling thread, and null entries
     * are skipped.
     */
    private void sendCommonMessage(final int recommendType, final VasDrvCommonPushMsg vasDrvCommonPushMsg) {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCoreCallback != null) {
                    for (IDriverTripStatusCallback callback : mCoreCallback) {
                        if (callback != null) {
                            callback.onCommonMessageReceive(recommendType, vasDrvCommonPushMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a map where "oid" holds the trip id and "status" holds the numeric status; each key
     * is absent when its argument is null.
     */
    private void trackOrderStatusChangedPushEvent(DrvTripDetail detail, DrvTripStatusModel tripStatus) {
        Map<String, Object> map = new HashMap<>();
        if (detail != null) {
            map.put("oid", detail.trip_id);
        }
        if(tripStatus != null) {
            map.put("status", tripStatus.status);
        }
    }

    /**
     * Static and needs no instance; it delivers the model to receivers registered under
     * DIDI_TRAVEL_EVENT_PUSH_DRV_TRIP_STATUS.
     */
    public static void sendOrderStatusEvent(DrvTripStatusModel model) {
        OrderEventManager.getIntance().sendDiDiEvent(DIDI_TRAVEL_EVENT_PUSH_DRV_TRIP_STATUS, model);
    }
}
