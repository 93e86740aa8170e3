package com.didi.travel.psnger.core.listener;

import com.didi.travel.psnger.core.model.response.IOrderStatus;

/**
 * What the order service tells a page while it follows an order: status changes, the poll
 * interval, the poll giving up, and common messages from the push channel. Every method does
 * nothing here; pages override what they need.
 */
public class DefaultDiDiCoreCallback {

    /** The order's status or sub-status changed. */
    public void onOrderStatusChange(IOrderStatus orderStatus) {
    }

    /** The order service stopped waiting for a change. */
    public void onOrderStatusTimeOut() {
    }

    /** The next poll comes after this many seconds. */
    public void onOrderPollTimeChange(int nextPollTime) {
    }

    /** A common message (recommend type and text) came through the push channel. */
    public void onCommonMessageReceive(int type, String message) {
    }
}
