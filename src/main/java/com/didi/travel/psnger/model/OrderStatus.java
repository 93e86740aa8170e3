package com.didi.travel.psnger.model;

/**
 * Carpool sub-states of an order on its way to the pick-up point (CarOrder.OrderState.carpoolStatus):
 * waiting for a co-rider to board, before and after the co-rider is late.
 */
public final class OrderStatus {
    public static final int CARPOOL_STATUS_WAIT_CORIDER_ON_BOARD_BEFORE_LATE = 1;
    public static final int CARPOOL_STATUS_WAIT_CORIDER_ON_BOARD_LATE = 2;

    private OrderStatus() {
    }
}
