/*
 * Drives the waiting page: when added, it either sends a new order built from FormStore through a
 * Bff call to ride/pNewOrder, or, if the held order's status is 1, starts following it. A created
 * order is saved to CarOrderHelper, announced by two events and then followed through
 * startOrderService. One listener serves both cancel events: the popup event shows the wait_rsp
 * CancelInterceptPopup, and the other goes to onCancelOrderRequestAction. Answers arriving after
 * removal change nothing.
 */
package com.didi.component.service;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.service.view.CancelInterceptPopup;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.utils.JsonUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;
import com.quavaro.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The waiting page's (1005) order service: sends the form's order when the page was opened to
 * send it, then follows the order until a driver takes it (on to the trip page 1010) as the
 * booking result page does. The page's cancel asks first ({@link CancelInterceptPopup}); the
 * popup's cancel cancels the order and goes back.
 */
public class WaitRspServicePresenter extends BookingResultServicePresenter {

    /**
     * The endpoint name handed to the Bff builder for creating the order.
     */
    static final String API_NEW_ORDER = "ride/pNewOrder";

    public WaitRspServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        CarOrder order = CarOrderHelper.getOrder();
        // The bundle flag wins over the held order, so with it the form is sent even when an order
        // is held. Without a bundle nothing is sent, and only a held order whose status is exactly
        // 1 is followed.
        if (bundle != null && bundle.getBoolean("extra_send_order_in_wait_rsp_page", false)) {
            sendOrder();
        } else if (order != null && order.status == 1) {
            startOrderService(false);
        }
    }

    @Override
    protected void onSubscribeEventReceiver() {
        super.onSubscribeEventReceiver();
        // Both keys go to the same listener, which tells them apart by key.
        subscribe("event_request_action_cancel_order", mCancelListener);
        subscribe("event_wait_show_cancel_intercept_popup", mCancelListener);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        super.onUnsubscribeEventReceiver();
        unsubscribe("event_request_action_cancel_order", mCancelListener);
        unsubscribe("event_wait_show_cancel_intercept_popup", mCancelListener);
    }

    /** The form's order goes out; the page follows it once the server has booked it. */
    private void sendOrder() {
        Address from = FormStore.getInstance().getStartAddress();
        Address to = FormStore.getInstance().getEndAddress();
        // Without a start nothing is sent and no message is shown. A missing end is allowed and
        // only leaves out the to_ keys.
        if (from == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        putAddress(params, "from_", from);
        if (to != null) {
            putAddress(params, "to_", to);
        }
        // The product, estimate and combo ids go along only when an estimate has been chosen.
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        if (item != null) {
            params.put("product_id", item.businessId);
            params.put("estimate_id", item.estimateId);
            params.put("combo_type", item.comboType);
        }
        Bff.call(new IBffProxy.Ability.Builder(mContext, API_NEW_ORDER).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        // Only an answer with a data member and errno 0 gives an order, for
                        // example {"errno":0,"data":{...}}. Any other answer, or a null one, gives
                        // null.
                        CarOrder order = answer != null && answer.has("data") && answer.get("errno").getAsInt() == 0
                                ? JsonUtil.fromJson(answer.get("data").toString(), CarOrder.class) : null;
                        if (order == null) {
                            // A rejected or empty answer takes the network-failure path: an error
                            // toast and goBack, which onFailure itself skips after removal.
                            onFailure(null);
                        } else if (!mRemoved) {
                            onOrderCreated(order);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (!mRemoved) {
                            ToastHelper.showShortError(mContext, mContext.getString(R.string.car_send_order_fail));
                            goBack();
                        }
                    }
                }).build());
    }

    /**
     * Puts four keys per address under the prefix; for example, "from_" gives from_lat, from_lng,
     * from_name and from_poi_id.
     */
    private static void putAddress(Map<String, Object> params, String prefix, Address address) {
        params.put(prefix + "lat", address.getLatitude());
        params.put(prefix + "lng", address.getLongitude());
        params.put(prefix + "name", address.getDisplayName());
        // The place's id, as the route editor compares it (a departure point carries it as uid).
        params.put(prefix + "poi_id", android.text.TextUtils.isEmpty(address.poiId) ? address.uid : address.poiId);
    }

    /**
     * The order is saved before publishing, so listeners of both events read the new order from
     * CarOrderHelper.
     */
    @Override
    protected void onOrderCreated(CarOrder order) {
        CarOrderHelper.saveOrder(order);
        doPublish("event_order_created", order.oid);
        // The booked order's first status (the page's status card names its car from it).
        doPublish("event_order_status_received");
        // Following starts only once the order is saved and announced.
        startOrderService(false);
    }

    private final BaseEventPublisher.OnEventListener<Object> mCancelListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object event) {
            // Only the popup key shows the popup, with no arguments;
            // event_request_action_cancel_order hands its payload to onCancelOrderRequestAction.
            if ("event_wait_show_cancel_intercept_popup".equals(key)) {
                CancelInterceptPopup.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                        CancelInterceptPopup.CancelInterceptScene.wait_rsp, getComponentParams(), null);
            } else {
                onCancelOrderRequestAction(event);
            }
        }
    };
}
