/*
 * Handles the driver side of the card. On add, it loads the card for the current order from
 * DrvOrderCache and subscribes to driver order status events. Each event reloads the card only
 * when the status differs from the last one seen, and onRemove unsubscribes after the base class
 * clears the sticky flag. Item clicks open help with the current order id, trip id and the role
 * "driver".
 */
package com.didiglobal.vamos.comp.customerservice.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.vamos.comp.customerservice.model.CustomerServiceItem;

public class CustomerServiceDrvPresenter extends AbsCustomerServicePresenter {

    public CustomerServiceDrvPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
            if (order != null) {
                tryLoadingCard(order.getOrderId());
            }
        // The subscription is made even when there is no order yet, so a later status event can
        // load the card.
        subscribe("vas_event_drv_order_status_changed", orderStatusListener);
    }

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        // lastStatus starts at 0. The first event with status 0 reloads nothing, while status 3
        // reloads and stores 3, so a repeat event with status 3 is ignored.
        int lastStatus;

        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
            if (order == null) {
                return;
            }
            int status = order.getStatus();
            if (status != lastStatus) {
                lastStatus = status;
                tryLoadingCard(order.getOrderId());
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_drv_order_status_changed", orderStatusListener);
    }

    @Override
    public void onItemClicked(CustomerServiceItem item) {
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
        // Without a current order, a click does nothing.
        if (order != null) {
            startHelp(item, order.getOrderId(), trip.trip_id, "driver");
        }
    }
}
