package com.didi.travel.psnger.v2.order;

import com.didi.travel.psnger.core.listener.DefaultDiDiCoreCallback;
import com.didi.travel.psnger.core.order.TravelOrderService;

/**
 * The new trip flow's status poll: the same following of the stored order as the order service,
 * under the new flow's names.
 */
public class OrderStatusPoll extends TravelOrderService {

    public void addCoreCallback(DefaultDiDiCoreCallback callback) {
        addOrderServiceCallback(callback);
    }

    public void removeCoreCallback(DefaultDiDiCoreCallback callback) {
        removeOrderServiceCallback(callback);
    }

    /** Starts polling; the params of the poll are not used. */
    public void startPoll(Object params) {
        startOrderService(false);
    }

    public void stopPoll(Object params) {
        stopOrderService();
    }
}
