/*
 * Handles the passenger side of the card. On add, it loads the card for the order from
 * PsngerOrderHelper and subscribes to passenger order status events. An event reloads the card
 * only when the status changed since the last reload, and onRemove unsubscribes. Clicks open help
 * with the order id, trip id and the role "passenger".
 */
package com.didiglobal.vamos.comp.customerservice.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.customerservice.model.CustomerServiceItem;

public class CustomerServicePaxPresenter extends AbsCustomerServicePresenter {

    public CustomerServicePaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
            PsngerOrder order = PsngerOrderHelper.getOrder();
            if (order != null) {
                tryLoadingCard(order.oid);
            }
        subscribe("vas_event_pax_order_status_changed", orderStatusListener);
    }

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        // lastStatus starts at 0, so an event that still reports status 0 never triggers a reload.
        int lastStatus;

        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            PsngerOrder order = PsngerOrderHelper.getOrder();
            // Events are ignored until the order has its detail model, so status tracking only
            // begins once details exist.
            if (order == null || order.orderDetailModel == null) {
                return;
            }
            int status = order.status;
            if (status != lastStatus) {
                lastStatus = status;
                tryLoadingCard(order.oid);
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_pax_order_status_changed", orderStatusListener);
    }

    @Override
    public void onItemClicked(CustomerServiceItem item) {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // The order, its detail model and its trip info must all be present. Otherwise the click,
        // including one on the more button, does nothing.
        if (order != null && order.orderDetailModel != null && order.orderDetailModel.tripInfo != null) {
            startHelp(item, order.getOid(), order.orderDetailModel.tripInfo.tripId, "passenger");
        }
    }


}
