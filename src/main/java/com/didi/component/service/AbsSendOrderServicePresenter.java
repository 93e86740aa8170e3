package com.didi.component.service;

import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.core.order.TravelOrderService;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.v2.order.OrderStatusPoll;

/**
 * An order service that has an order to follow: the status poll of the new trip flow and the
 * order service of the old one, and the hook for a new order made from this page.
 */
public abstract class AbsSendOrderServicePresenter extends AbsServicePresenter {

    /** Follows the order in the new trip flow. */
    protected final OrderStatusPoll mOrderStatusPoll = new OrderStatusPoll();
    /** Follows the order in the old trip flow. */
    protected final TravelOrderService mTravelOrderService = new TravelOrderService();

    public AbsSendOrderServicePresenter(ComponentParams params) {
        super(params);
    }

    /** A new order was made from this page (the trip sent again). */
    protected void onOrderCreated(CarOrder order) {
    }
}
