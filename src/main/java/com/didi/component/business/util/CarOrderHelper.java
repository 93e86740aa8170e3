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

    /**
     * Puts the order's trip back into the form, for sending it again: ends, product, car, combo
     * and pay type; withTime also keeps its booking time.
     */
    public static void fillFormStore(CarOrder order, boolean withTime) {
        if (order == null) {
            return;
        }
        com.didi.component.business.data.form.FormStore form = com.didi.component.business.data.form.FormStore.getInstance();
        form.setStartAddress(order.startAddress);
        form.setEndAddress(order.endAddress);
        form.Bid = order.productid;
        form.setCarLevel(order.carLevel);
        form.setCurrentComboType(order.comboType);
        form.setPayType(order.payType);
        if (withTime) {
            form.setTransportTime(order.transportTime);
        }
    }

    public static int getOrderStatus() {
        CarOrder order = getOrder();
        return order == null ? ORDER_STATUS_DEFAULT : order.status;
    }

    public static int getOrderSubStatus() {
        CarOrder order = getOrder();
        return order == null ? ORDER_STATUS_DEFAULT : order.substatus;
    }

    /**
     * The passenger is on board (trip status 4, sub-status 4006). Before that, 4001/4002 the
     * driver is on the way and 4003/4004 the driver waits at the pick-up point.
     */
    public static boolean isOnService() {
        return getOrderStatus() == 4 && getOrderSubStatus() == 4006;
    }

    /** The driver waits at the pick-up point (trip status 4, sub-status 4003 or 4004). */
    public static boolean isDriverArrival() {
        int sub = getOrderSubStatus();
        return getOrderStatus() == 4 && (sub == 4003 || sub == 4004);
    }

    /** The order of the current trip re-assigned to another driver: "1", otherwise "0". */
    public static String getReAssignOrderType() {
        CarOrder order = getOrder();
        return order != null && order.orderSource == 1 ? "1" : "0";
    }

    /** The current order is shown with the new trip cards. */
    public static boolean isUseNewCard() {
        CarOrder order = getOrder();
        return order != null && order.useNewCard;
    }

    /** There is an order and it is a carpool-line order (combo type 4). */
    public static boolean isCarPoolLineHaveOrder() {
        CarOrder order = getOrder();
        return order != null && order.comboType == COMBO_TYPE_CARPOOL;
    }

    /**
     * The trip is a carpool line: the order's combo type, or before the order is booked (the
     * waiting page that sends it) the form's chosen car.
     */
    public static boolean isCarPoolLine() {
        if (getOrder() != null) {
            return isCarPoolLineHaveOrder();
        }
        return com.didi.component.business.data.form.FormStore.getInstance().getCurrentComboType() == COMBO_TYPE_CARPOOL;
    }

    public static final int COMBO_TYPE_CARPOOL = 4;
}
