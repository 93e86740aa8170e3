/*
 * Fetches a per-order list of help questions from the service/sGetQuestionList endpoint and hands
 * it to the view, reloading when the order's sub-status changes. onAdd loads once and then
 * subscribes to order status events. The listener compares the current sub-status with the last
 * one it saw and reloads only on a change. Every load ends in showCard, which publishes a sticky
 * flag saying whether questions exist and then passes the list to the view. onRemove clears that
 * flag and drops the subscription.
 */
package com.didi.component.customerservice.impl.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.util.OnlineHelpUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.customerservice.AbsCustomerServicePresenter;
import com.didi.component.customerservice.impl.model.CustomerServiceItem;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServicePresenter extends AbsCustomerServicePresenter {

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        // Starts at 0, so a first event whose sub-status is already 0 does not trigger a reload.
        int lastStatus;

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            int curStatus = CarOrderHelper.getOrderSubStatus();
            if (curStatus != lastStatus) {
                lastStatus = curStatus;
                tryLoadingCard();
            }
        }
    };

    public CustomerServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        tryLoadingCard();
        // Subscribing after the first load means status events only cause later reloads. onRemove
        // must undo this subscription.
        subscribe("event_order_status_received", orderStatusListener);
    }

    @Override
    public void tryLoadingCard() {
        CarOrder order = CarOrderHelper.getOrder();
        // With no order, or for a split-fare user, no request is sent: the flag is published as
        // false and the view gets null.
        if (order == null || order.isSplitFareUser()) {
            showCard(null);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.getOid());

        IBffProxy.Ability ability = new IBffProxy.Ability.Builder(mContext, "service/sGetQuestionList")
                .setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject in) {
                        // The parsed list may be empty, and showCard treats empty and null alike
                        // for the published flag.
                        showCard(CustomerServiceItem.from(in));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showCard(null);
                    }
                })
                .build();
        Bff.call(ability);
    }

    private void showCard(List<CustomerServiceItem> itemList) {
        // The callback can arrive after removal, so results are dropped once mRemoved is set or
        // while there is no view.
        if (mRemoved || mView == null) {
            return;
        }

        // Published as sticky so that subscribers registering later still get the value. A
        // two-item list publishes true, and a null or empty list publishes false.
        BaseEventPublisher.getPublisher().publishSticky("customer_service_loaded",
                itemList != null && !itemList.isEmpty());
        mView.show(itemList);
    }


    @Override
    public void onItemClicked(CustomerServiceItem item) {
        // without an item url, open the general on-service help page

        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            String url = item.getUrl();
            HashMap<String, Object> params = new HashMap<>();
            CarOrder order = CarOrderHelper.getOrder();
            if (order != null) {
                // When an order exists, its id is passed as oid along with the item's link to
                // GlobalWebUrl.buildUrl.
                params.put("oid", order.getOid());
            }
            url = GlobalWebUrl.buildUrl(url, params);
            OnlineHelpUtil.startHelp(mContext, url, "customer_service_card");
        } else {
            OnlineHelpUtil.startOnServiceHelp(mContext);
        }
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        // Clearing the sticky event keeps a stale loaded flag from reaching subscribers that
        // register later.
        BaseEventPublisher.getPublisher().removeStickyEvent("customer_service_loaded");
        unsubscribe("event_order_status_received", orderStatusListener);
    }
}
