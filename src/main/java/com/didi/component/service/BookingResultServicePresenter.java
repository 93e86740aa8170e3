/*
 * Drives a booked order while it waits for a driver. On add, it starts status polling when the
 * current order has status 7 and a substatus other than 7005. Each status callback or timeout is
 * routed through onOrderStatusChangedGot to a forward to target 1015, a forward to 1010, or a
 * booking_fail event. Polling runs on mOrderStatusPoll when NewUISwitchUtils.isNewTrip() is true,
 * and otherwise on mTravelOrderService plus push callbacks. stopOrderService takes the same branch
 * and runs before each outcome and on remove. Two bus events let the page cancel the order,
 * through a loading dialog and a result handler, or restart it as a new form.
 */
package com.didi.component.service;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.bizconfig.BizConfigFacade;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.OrderServiceEvent;
import com.didi.component.business.util.CarHttpHelper;
import com.didi.component.business.util.CarNotifyManager;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.SoundUtils;
import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.common.dialog.LoadingDialogInfo;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.push.CommonPushManager;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.listener.DefaultDiDiCoreCallback;
import com.didi.travel.psnger.core.model.response.IOrderStatus;
import com.didi.travel.psnger.model.response.CancelOrder;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NextCommonPushMsg;
import com.didi.travel.psnger.v2.IExpress;
import com.didi.travel.psnger.v2.TravelUtil;
import com.didi.travel.psnger.v2.api.ResponseListenerAdapter;
import com.didi.travel.v2.store.Store;
import com.didi.travel.v2.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BookingResultServicePresenter extends AbsSendOrderServicePresenter {


    /**
     * The same id builds and dismisses the cancel loading dialog, so each dismissDialog call
     * closes the dialog opened in onCancelOrderRequestAction.
     */
    private static final int DIALOG_ID_LOADING = 101;

    public BookingResultServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }

        // Polling starts only here. An order in any other state, or with substatus 7005, gets no
        // status callbacks from this presenter.
        if (carOrder.status == 7
                && carOrder.substatus != 7005) {
            startOrderService(bundle);
        }
    }

    @Override
    protected void onSubscribeEventReceiver() {
        super.onSubscribeEventReceiver();

        // Both receivers are removed in onUnsubscribeEventReceiver under the same keys and
        // instances.
        subscribe("action_cancel_order", cancelOrderActionReceiver);
        subscribe("action_restart_order", createOrderActionReceiver);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        super.onUnsubscribeEventReceiver();

        unsubscribe("action_cancel_order", cancelOrderActionReceiver);
        unsubscribe("action_restart_order", createOrderActionReceiver);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // stop polling
        stopOrderService();
    }

    /**
     * An order source of 1 or 2 in the bundle sets isOp. A missing key defaults to 0, which gives
     * false. Returns without starting if no current order is found.
     */
    private void startOrderService(final Bundle bundle) {
        // get current order
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }
        int orderSource = bundle.getInt("param_order_source", 0);
        startOrderService(2 == orderSource || 1 == orderSource);
    }

    /**
     * isOp reaches only the mTravelOrderService path; the new-trip poll ignores it. mCoreCallback
     * is registered before polling starts on either path.
     */
    protected void startOrderService(boolean isOp) {
        if (NewUISwitchUtils.isNewTrip()) {
            mOrderStatusPoll.addCoreCallback(mCoreCallback);
            mOrderStatusPoll.startPoll(null);
        } else {
            if (mTravelOrderService != null) {
                mTravelOrderService.addOrderServiceCallback(mCoreCallback);
                mTravelOrderService.startOrderService(isOp);
            }
            // 注册推送消息监听
            CommonPushManager.getInstance().registerDidiPushCoreBack(mCoreCallback);
        }
    }

    /**
     * Makes the decision for every status callback. orderState, when present, overrides the
     * top-level status fields. A timeout acts only when the substatus is 7005. Otherwise, status 5
     * goes to gotoEndService and any status other than 7 goes to gotoOnService. Status 7 with
     * substatus 7005 goes to noDriverResponse, and status 7 with another substatus changes
     * nothing.
     */
    protected void onOrderStatusChangedGot(boolean isTimeOut) {
        mLogger.info("onOrderStatusChangedGot isTimeOut=" + isTimeOut);
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }
        Store store = Store.getStore(TravelUtil.generateCarOrderStoreKey(carOrder.oid));
        if (store != null) {
            // Ties the order's Store to this session's lifecycle. If no Store exists under the
            // order id key, only an error is logged and routing continues.
            store.setOuterLifecycle(mComponentProxy.getSession().getLifecycle());
        } else {
            LogUtils.e(TAG, "onOrderStatusChangedGot:store is null, oid = " + carOrder.oid);
        }

        int status = carOrder.orderState == null ? carOrder.status : carOrder.orderState.status;
        int subStatus = carOrder.orderState == null ? carOrder.substatus : carOrder.orderState.subStatus;
        if (isTimeOut) {
            if (subStatus == 7005) {
                noDriverResponse();
            }
            return;
        }
        mLogger.info("onOrderStatusChangedGot status=" + status + " subStatus=" + subStatus);

        // Runs for every non-timeout callback before routing, with the product id passed as a
        // string.
        BizConfigFacade.getInstance().doubleCheckBizConfig(mBusinessContext, carOrder.productid + "");
        if (status == 5) {// with end status
            gotoEndService(carOrder, subStatus);
        } else if (status != 7) {// with on status
            gotoOnService(carOrder);
        } else if (subStatus == 7005) {
            noDriverResponse();
        }
    }

    /**
     * Stops polling first, so no further callback routes the order again. Both branches forward to
     * 1015 with the order and a visible back button. Substatus 5001 sets first view 2; any other
     * substatus sets first view 3 and also sets extra_end_service_show_order_cancel.
     */
    public void gotoEndService(CarOrder order, int subStatus) {
        stopOrderService();
        //跳转到评价页
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        if (5001 == subStatus) {
            bundle.putBoolean("back_visibility", true);
            bundle.putInt("extra_end_service_first_view", 2);
            forward(1015, bundle);
        } else {
            bundle.putBoolean("back_visibility", true);
            bundle.putInt("extra_end_service_first_view", 3);
            bundle.putBoolean("extra_end_service_show_order_cancel", true);
            forward(1015, bundle);
        }
    }

    public void gotoOnService(CarOrder order) {
        stopOrderService();
        SoundUtils.getInstance(mContext).playMustSound(com.quavaro.R.raw.push_notify);
        // Clears the operation model and the wait info on the shared order object before
        // forwarding.
        order.mOperationModel = null;
        if (order.flierFeature != null) {
            order.flierFeature.willWaitInfo = null;
        }
        if (order.carDriver != null) {
            // A booking with a positive transportTime gets the booking pickup notification
            // carrying that time. Other orders, including bookings with time 0, get the realtime
            // one. No notification is built without driver data.
            if (order.isBooking() && order.transportTime > 0) {
                CarNotifyManager.buildPickUpNotificationBooking(mContext, order.transportTime, order.carDriver.card, order.carDriver.carType);
            } else {
                CarNotifyManager.buildPickUpNotificationRealtime(mContext, order.carDriver.card, order.carDriver.carType);
            }
        }

        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        args.putBoolean("back_visibility", true);
        forward(1010, args);
    }

    /**
     * Stops polling and leaves the failure UI to subscribers of booking_fail.
     */
    private void noDriverResponse() {
        stopOrderService();
        doPublish("booking_fail");
    }

    @Override
    protected void onOrderCreated(CarOrder order) {
        super.onOrderCreated(order);
        gotoWaitRspPage(order);
    }

    /**
     * Forwards to 1005 with the send-order flag false, a source string naming this method and
     * wait-rsp source 1.
     */
    protected void gotoWaitRspPage(CarOrder order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putSerializable("extra_send_order_in_wait_rsp_page", false);
        bundle.putString("extra_goto_wait_rsp_source", "BookingResultServicePresenter.gotoWaitRspPage");
        bundle.putSerializable("extra_wait_rsp_page_source", 1);
        forward(1005, bundle);
    }

    private BaseEventPublisher.OnEventListener<Object> cancelOrderActionReceiver = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object obj) {
            onCancelOrderRequestAction(obj);
        }
    };

    /**
     * With no current order, nothing happens, not even the dialog. The non-cancelable loading
     * dialog stays open until onCancelOrderFinish dismisses it.
     */
    protected void onCancelOrderRequestAction(Object requestParameter) {
        CarOrder current = CarOrderHelper.getOrder();
        if (current == null) {
            return;
        }

        showDialog(buildLoadingCancelDialog());

        // One event object is shared by the callbacks. onSuccess, onFail and onError set flag 0, 1
        // or 2. onFinish attaches the response and hands the event to onCancelOrderFinish, which
        // switches on whatever flag was set.
        final OrderServiceEvent mCancelOrderResultEvent = new OrderServiceEvent();

        ResponseListener<CancelOrder> listener = new ResponseListener<CancelOrder>() {

            @Override
            public void onSuccess(CancelOrder order) {
                super.onSuccess(order);
                mCancelOrderResultEvent.setEventFlag(0);
            }

            @Override
            public void onError(CancelOrder order) {
                super.onError(order);
                mCancelOrderResultEvent.setEventFlag(2);
            }

            @Override
            public void onFail(CancelOrder order) {
                super.onFail(order);
                mCancelOrderResultEvent.setEventFlag(1);
            }

            @Override
            public void onFinish(CancelOrder order) {
                super.onFinish(order);
                mCancelOrderResultEvent.setEventResult(order);
                onCancelOrderFinish(mCancelOrderResultEvent);
            }

        };
        // The new-trip path cancels by the proxy's order id through the session's IExpress,
        // wrapped in an adapter. The other path lets CarRequest cancel with only the context.
        if (NewUISwitchUtils.isNewTrip()) {
            Map<String, Object> params = new HashMap<>();
            params.put("oid", mComponentProxy.getOrderId());
            mComponentProxy.getSession().getIBiz(IExpress.class).
                    cancelOrder(params, new ResponseListenerAdapter<>(listener));
        } else {
            CarRequest.cancelOrder(mContext, listener);
        }
    }

    /**
     * event_cancel_order_finish is published for every outcome before the flag is read. Flag 0
     * closes the dialog, shows a toast, hides the notification, goes back with is_change_address
     * and marks the estimate action. Flag 1 with a response runs CarHttpHelper.validate on it.
     * Flag 2 shows the server message or a fallback text, and error code 101 or 1011 also leaves
     * the page. Under flag 1 or 2 with no response object, the loading dialog is left open.
     */
    private void onCancelOrderFinish(OrderServiceEvent e) {
        if (e == null) {
            return;
        }
        int eventId = e.getEventFlag();
        doPublish("event_cancel_order_finish");
        BaseObject bo = (BaseObject) e.getEventResult();
        switch (eventId) {
            case 0:
                dismissDialog(DIALOG_ID_LOADING);
                ToastHelper.showShortCompleted(mContext, ResourcesHelper.getString(mContext, com.quavaro.R.string.car_cancel_success_txt_toast));
                CarNotifyManager.hideNotify(mContext);

                Bundle fixedParams = new Bundle();
                fixedParams.putBoolean("is_change_address", true);
                goBackPage(fixedParams);
                SearchIdUploadManager.getInstance().setEstimateAction("cancel_order");
                break;
            case 1:
                if (bo != null) {
                    // 取消失败
                    dismissDialog(DIALOG_ID_LOADING);
                    CarHttpHelper.validate((FragmentActivity) mContext, bo);
                }
                break;
            case 2:
                if (bo == null) {
                    return;
                }
                dismissDialog(DIALOG_ID_LOADING);
                // 取消订单失败请重试
                if (TextUtil.isEmpty(bo.getErrorMsg())) {
                    ToastHelper.showShortError(mContext, mContext.getString(com.quavaro.R.string.car_confrim_cancel_fail));
                } else {
                    ToastHelper.showShortError(mContext, bo.getErrorMsg());
                }

                // 订单已取消
                if (bo.getErrorCode() == 101
                        || bo.getErrorCode() == 1011) {
                    goBackPage(null);
                }
                break;
        }
    }

    private DialogInfo buildLoadingCancelDialog() {
        LoadingDialogInfo info = new LoadingDialogInfo(DIALOG_ID_LOADING);
        info.setMessage(ResourcesHelper.getString(mContext, com.quavaro.R.string.car_canceling_order));
        info.setCancelable(false);
        return info;
    }

    /**
     * Leaves the page, then clears the page's order id and saves a null order.
     */
    private void goBackPage(Bundle bundle) {
        goBack(bundle);
        mComponentProxy.updateOrderId(mComponentProxy.getPageId(), "");
        CarOrderHelper.saveOrder(null);
    }

    /**
     * Takes the same isNewTrip branch as startOrderService and removes the same mCoreCallback
     * instance that was added there.
     */
    protected void stopOrderService() {
        if (NewUISwitchUtils.isNewTrip()) {
            mOrderStatusPoll.removeCoreCallback(mCoreCallback);
            mOrderStatusPoll.stopPoll(null);
        } else {
            if (mTravelOrderService != null) {
                mTravelOrderService.stopOrderService();
                mTravelOrderService.removeOrderServiceCallback(mCoreCallback);
            }
            // 销毁推送回调
            CommonPushManager.getInstance().unregisterDidiPushCoreBack(mCoreCallback);
        }
    }

    /**
     * Restart detaches the order id from the page and refills the form from the current order with
     * the flag false. It then resets the transport time to 0 and forwards to 1030.
     */
    private BaseEventPublisher.OnEventListener<Object> createOrderActionReceiver = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object obj) {
            mComponentProxy.updateOrderId(mComponentProxy.getPageId(), "");
            CarOrderHelper.fillFormStore(CarOrderHelper.getOrder(), false);
            FormStore.getInstance().setTransportTime(0);
            Bundle fixedParams = new Bundle();
            fixedParams.putBoolean("back_visibility", true);
            forward(1030, fixedParams);
        }
    };

    /**
     * A single final instance, so the remove calls in stopOrderService match the add calls in
     * startOrderService.
     */
    private final DefaultDiDiCoreCallback mCoreCallback = new DefaultDiDiCoreCallback() {

        @Override
        public void onOrderStatusTimeOut() {
            super.onOrderStatusTimeOut();
            onOrderStatusChangedGot(true);
        }

        @Override
        public void onOrderPollTimeChange(int nextPollTime) {
            super.onOrderPollTimeChange(nextPollTime);
        }

        @Override
        public void onOrderStatusChange(IOrderStatus iOrderStatus) {
            super.onOrderStatusChange(iOrderStatus);
            // Published before routing, so subscribers hear of the status even when routing then
            // leaves the page.
            doPublish("event_order_status_received");
            onOrderStatusChangedGot(false);
        }

        @Override
        public void onCommonMessageReceive(int type, String message) {
            super.onCommonMessageReceive(type, message);
            NextCommonPushMsg msg = new NextCommonPushMsg(type, message);
            mLogger.info(">>>>>>>>dispatchCommonMessageEvent>>>>> recommendType=" + msg.getRecommendType() +
                    ", message=" + msg.getRecommendMessage());

            // Type 17 messages are logged but not republished; every other type goes out as
            // event_common_message_received.
            if (msg.getRecommendType() != 17) {
                BaseEventPublisher.getPublisher().publish("event_common_message_received", msg);
            }
        }
    };

    @Override
    public boolean onBackPressed(IPresenter.BackType backType) {
        // Order source 1 or 3 goes back one page. Any other source, or no order, goes back to the
        // root. The press is always consumed.
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder != null) {
            if (carOrder.orderSource == 1 || carOrder.orderSource == 3) {
                goBack();
            } else {
                goBackRoot();
            }
        } else {
            goBackRoot();
        }
        return true;
    }
}
