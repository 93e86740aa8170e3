/*
 * Connects the SDK's order service and the push manager to one listener supplied by the caller. A
 * single shared instance looks up the order service once. startOrderService registers an internal
 * core callback, starts polling and stores the listener, and stopOrderService reverses those
 * steps. The core callback passes status changes straight on, and it parses common push JSON
 * through GsonUtil.fromJsonAsync before handing it on. A polling flag guards the polling steps,
 * but push callback registration and unregistration run on every start and stop call.
 */
package com.didiglobal.oasis.travel.service;

import com.didiglobal.oasis.travel.base.net.GsonUtil;
import com.didiglobal.oasis.travel.common.push.VasOrderPushManager;
import com.didiglobal.oasis.travel.common.push.VasPaxCommonPushMsg;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderPollingManager;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

/**
 * 控制状态轮训器
 *
 */
public class PsngerOrderStatusService {

    private PsngerOrderService                    mTravelOrderService;
    private IPsngerOrderStatusChangeListener mStatusChangeListener;
    private boolean                            mIsPollingStart;

    /**
     * One callback serves both polling and push. It reads mStatusChangeListener at each event, so
     * any event that arrives after stopOrderService has cleared the listener is dropped.
     */
    private final DefaultPsngerCoreCallback mCoreCallback = new DefaultPsngerCoreCallback() {
        @Override
        public void onOrderStatusChange(IPsngerOrderStatus travelOrder) {
            super.onOrderStatusChange(travelOrder);
            if (null != mStatusChangeListener) {
                mStatusChangeListener.onOrderStatusChange(travelOrder);
            }
        }

        @Override
        public void onCommonMessageReceive(final int recommendType, final String recommendMessage) {
            super.onCommonMessageReceive(recommendType, recommendMessage);
            if (null != mStatusChangeListener) {
                GsonUtil.fromJsonAsync(recommendMessage, VasPaxCommonPushMsg.class, new GsonUtil.OnFromJsonListener<VasPaxCommonPushMsg>() {
                    @Override
                    public void onSuccess(VasPaxCommonPushMsg message) {
                        // Keeps the raw JSON string on the parsed message, next to its mapped
                        // fields.
                        message.originStr = recommendMessage;
                        // Reads the field into a local after parsing, because stopOrderService may
                        // have cleared it in the meantime; the null check and the call then use
                        // the same reference.
                        IPsngerOrderStatusChangeListener listener = mStatusChangeListener;
                        if (null != listener) {
                            listener.onCommonPushReceive(recommendType, message);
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
     * Package-private, so other code gets the instance through getInstance. If the SDK returns no
     * order service, the polling steps in start and stop are skipped and doQueryOrderStatus does
     * nothing.
     */
    PsngerOrderStatusService() {
        mTravelOrderService = (PsngerOrderService) PsngerTravelSDK.getService("order");
    }

    public static PsngerOrderStatusService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class-init rules
     * create the instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static PsngerOrderStatusService instance = new PsngerOrderStatusService();
    }


    /**
     * A second call while polling runs keeps the first listener and ignores the new one, yet the
     * push callback is registered again.
     */
    public void startOrderService(IPsngerOrderStatusChangeListener listener) {
        if (!mIsPollingStart && null != mTravelOrderService) {
            // The callback is added before polling starts, so the first status result has
            // somewhere to go.
            mTravelOrderService.addOrderServiceCallback(mCoreCallback);
            mTravelOrderService.startOrderService(false);
            mStatusChangeListener = listener;
            mIsPollingStart = true;
        }
        //注册core push cb，用于core接收push后通知调用方
        VasOrderPushManager.getInstance().registerPaxPushCoreBack(mCoreCallback);
    }

    /**
     * The push order service is stopped and its callback unregistered even if polling was never
     * started.
     */
    public void stopOrderService() {
        if (mIsPollingStart && null != mTravelOrderService) {
            mTravelOrderService.stopOrderService();
            mTravelOrderService.removeOrderServiceCallback(mCoreCallback);
            mStatusChangeListener = null;
            mIsPollingStart = false;
        }
        //取消注册core push cb
        VasOrderPushManager.getInstance().unregisterPaxPushCoreBack(mCoreCallback);
        VasOrderPushManager.getInstance().stopPushOrderService();
    }

    public void doQueryOrderStatus() {
        if (null != mTravelOrderService) {
            PsngerOrderPollingManager pollingManager = mTravelOrderService.getOrderPollingManager();
            if (null != pollingManager) {
                // Triggers a status query with argument 0; it does nothing when the service or its
                // polling manager is missing.
                pollingManager.doQueryOrderStatus(0);
            }
        }
    }
}
