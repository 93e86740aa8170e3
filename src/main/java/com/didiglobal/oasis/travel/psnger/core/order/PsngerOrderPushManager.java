/*
 * Listens for common push messages from PushCenter, parses the order-related type asynchronously
 * with GsonUtil, and fans the result out. For recType 3000, the embedded status is sent as an
 * OrderEventManager event under the id PsngerOrderPollingManager listens on, either when no order
 * is stored or when the order ids match, and the raw message also goes to callbacks. Other
 * recTypes reach callbacks after a one-second delay. Callbacks run on the UI thread.
 */
package com.didiglobal.oasis.travel.psnger.core.order;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.travel.base.net.GsonUtil;
import com.didiglobal.oasis.travel.base.push.PushCenter;
import com.didiglobal.oasis.travel.base.utils.LogUtil;
import com.didiglobal.oasis.travel.base.utils.OmegaUtils;
import com.didiglobal.oasis.travel.common.push.VasPaxCommonPushMsg;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.PsngerOrderStatusModel;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;

import java.util.HashMap;

/**
 * 推送相关通知消息
 */
public class PsngerOrderPushManager {

    /**
     * Must equal the event id PsngerOrderPollingManager registers its receiver on; the two strings
     * are declared separately.
     */
    public static final String DIDI_TRAVEL_EVENT_PUSH_ORDER_STATUS = "oas_psnger_travel_event_push_order_status";//订单状态推送

    /**
     * Only messages with this recommendType are parsed; others are just logged.
     */
    public final static int COMMON_RECOMMEND_TYPE_ORDER_STATUS = 10; //订单相关

    //订单核心 callback
    private ArraySet<IPsngerCoreCallback> mCoreCallback = new ArraySet<>(2);

    /**
     * Package-private, so instances can be created only from this package.
     */
    PsngerOrderPushManager() {
    }


    /**
     * Added callbacks get onCommonMessageReceive on the UI thread; adding the same one twice keeps
     * one entry.
     */
    public void addCoreCallback(final IPsngerCoreCallback callback) {
        this.mCoreCallback.add(callback);
    }

    public void removeCoreCallback(final IPsngerCoreCallback callback) {
        this.mCoreCallback.remove(callback);
    }


    /**
     * 注册推送监听
     */
    public void registerPushListener() {
        // Each call registers a new anonymous listener; unregisterPushListener removes it through
        // PushCenter without passing a reference.
        PushCenter.registerCommonMessageListener(new PushCenter.CommonMessageListener() {
            @Override
            public void onMessageReceived(final int recommendType, final String recommendMessage) {

                LogUtil.fi("PsngerOrderPushManager mCommonMsgListener" + " recommendType=" + recommendType
                        + ", recommendMessage=" + recommendMessage);
                if (recommendType == COMMON_RECOMMEND_TYPE_ORDER_STATUS) {
                    GsonUtil.fromJsonAsync(recommendMessage, VasPaxCommonPushMsg.class, new GsonUtil.OnFromJsonListener<VasPaxCommonPushMsg>() {
                        @Override
                        public void onSuccess(VasPaxCommonPushMsg vasPaxCommonPushMsg) {

                            if (vasPaxCommonPushMsg == null) {
                                return;
                            }

                            if (vasPaxCommonPushMsg.recType == 3000) { //订单状态推送
                                IPsngerOrderDetail orderModel = PassengerOrderStore.getOrder();
                                // A message without msg yields a null status model.
                                PsngerOrderStatusModel orderStatusModel = vasPaxCommonPushMsg.msg == null ? null : vasPaxCommonPushMsg.msg.msgData;
                                // With no stored order, the status is forwarded without any id
                                // check.
                                if (orderModel == null) {
                                    sendOrderStatusEvent(orderStatusModel);
                                } else {
                                    // With a stored order, only a non-null status whose orderId
                                    // equals the stored oid is forwarded; the raw message still
                                    // reaches callbacks below either way.
                                    if (orderStatusModel != null && TextUtils.equals(orderStatusModel.orderId(), orderModel.getOid())) {
                                        sendOrderStatusEvent(orderStatusModel);
                                    }
                                }

                                LogUtil.fi("recType==" + vasPaxCommonPushMsg.recType);
                                //订单状态推送放入 Common 推送中
                                sendCommonMessage(vasPaxCommonPushMsg.recType, recommendMessage);
                            } else {
                                // Non-status messages are posted with a 1000 ms delay, after which
                                // sendCommonMessage posts again to the UI thread.
                                UiThreadHandler.postOnceDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCommonMessage(vasPaxCommonPushMsg.recType, recommendMessage);
                                    }
                                }, 1000L);
                            }
                        }

                        @Override
                        public void onFail() {
                            SystemUtils.log(Log.ERROR, "PsngerOrderPushManager", "VasPaxCommonPushMsg Gson parsed fail", null,
                                    "com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderPushManager$1$1", 111);
                        }
                    });
                }
            }
        });
    }

    /**
     * 解除推送监听
     */
    public void unregisterPushListener() {
        // Removes the common listener along with three other PushCenter listeners that this class
        // does not register.
        PushCenter.unregisterCommonMessageListener();
        PushCenter.unregisterOrderRealtimePriceCountListener();
        PushCenter.unregisterOrderTotalFeeDetailListener();
        PushCenter.unregisterPayResultMessageListener();
    }


    /**
     * 其他推送消息
     */
    private void sendCommonMessage(final int recType, final String recMessage) {
        // The set is read when the runnable runs, so a callback removed before then is skipped.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCoreCallback != null) {
                    for (IPsngerCoreCallback callback : mCoreCallback) {
                        if (callback != null) {
                            callback.onCommonMessageReceive(recType, recMessage);
                        }
                    }
                }
            }
        });

    }


    /**
     * 订单状态变化
     *
     */
    private void trackOrderStatusChangedPushEvent(IPsngerOrderDetail order, PsngerOrderStatusModel orderStatus) {
        // The oid is added only when there is an order, and status and subStatus only when there
        // is a status model; with both null the event has an empty map.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        if (order != null) {
            paramMap.put("oid", order.getOid());
        }
        if (orderStatus != null) {
            paramMap.put("status", orderStatus.status);
            paramMap.put("subStatus", orderStatus.subStatus);
        }

        OmegaUtils.trackEvent("push_order_status", paramMap);
    }

    public static void sendOrderStatusEvent(PsngerOrderStatusModel eventData) {
        // Static, so the push path can reach the polling manager's receiver without an instance of
        // this class.
        OrderEventManager.getIntance().sendDiDiEvent(DIDI_TRAVEL_EVENT_PUSH_ORDER_STATUS, eventData);
    }
}
