package com.didi.oasis.driver.common;

/**
 * The driver order flow's name for the order SDKs' event bus; {@link #getIntance()} returns the
 * one bus that the passenger side uses too.
 */
public class OrderEventManager extends com.didiglobal.oasis.travel.psnger.core.order.OrderEventManager {

    private OrderEventManager() {
    }
}
