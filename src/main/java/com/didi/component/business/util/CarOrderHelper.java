package com.didi.component.business.util;

import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.store.DDTravelOrderStore;

/**
 * Reads the passenger's current ride order. Status and sub-status are -1 when there is none.
 */
public final class CarOrderHelper {

    public static final int ORDER_STATUS_DEFAULT = -1;

    private CarOrderHelper() {
    }

    public static CarOrder getOrder() {
        return DDTravelOrderStore.getOrder();
    }

    public static void saveOrder(CarOrder order) {
        DDTravelOrderStore.setOrder(order);
    }

    public static int getOrderStatus() {
        CarOrder order = getOrder();
        return order == null ? ORDER_STATUS_DEFAULT : order.status;
    }

    public static int getOrderSubStatus() {
        CarOrder order = getOrder();
        return order == null ? ORDER_STATUS_DEFAULT : order.substatus;
    }

    /** The driver is driving the passenger (status 4). */
    public static boolean isOnService() {
        return getOrderStatus() == 4;
    }

    /** The driver has arrived at the pick-up point (status 2). */
    public static boolean isDriverArrival() {
        return getOrderStatus() == 2;
    }

    /** The order of the current trip re-assigned to another driver: "1", otherwise "0". */
    public static String getReAssignOrderType() {
        CarOrder order = getOrder();
        return order != null && order.orderSource == 1 ? "1" : "0";
    }
}
