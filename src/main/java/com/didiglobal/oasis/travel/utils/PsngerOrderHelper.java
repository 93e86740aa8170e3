/*
 * Gives a typed view of the order held in PassengerOrderStore. It reads and writes the order as a
 * PsngerOrder and answers status questions from its status and substatus fields, returning -1 or
 * false when no order is set.
 */
package com.didiglobal.oasis.travel.utils;

import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;

public class PsngerOrderHelper {

    public static final int ORDER_STATUS_DEFAULT  = -1;

    public static PsngerOrder getOrder() {
        // The cast is unchecked, so a stored order of any other IPsngerOrderDetail type throws
        // ClassCastException here and in every helper below.
        return (PsngerOrder) PassengerOrderStore.getOrder();
    }

    public static void setOrder(PsngerOrder orderDetail) {
        PassengerOrderStore.setOrder(orderDetail);
    }

    /**
     * Returns -1 when no order is stored, so callers must treat -1 as "no order" and not as a real
     * status.
     */
    public static int getOrderStatus() {
        PsngerOrder orderDetail = getOrder();
        if (null == orderDetail) {
            return ORDER_STATUS_DEFAULT;
        }
        return orderDetail.status;
    }

    /**
     * Uses the same -1 default as getOrderStatus, so a caller cannot tell a missing order from a
     * substatus that really is -1.
     */
    public static int getOrderSubStatus() {
        PsngerOrder orderDetail = getOrder();
        if (null == orderDetail) {
            return ORDER_STATUS_DEFAULT;
        }
        return orderDetail.substatus;
    }

    public static boolean isOnService() {
        PsngerOrder orderDetail = getOrder();
        if (null == orderDetail) {
            return false;
        }
        return 4 == orderDetail.status;
    }

    /**
     * 行程中等待司机
     */
    public static boolean isWaitDriver() {
        PsngerOrder orderDetail = getOrder();
        if (null == orderDetail) {
            return false;
        }
        return 14 == orderDetail.status;
    }

    public static boolean isDriverArrival() {
        PsngerOrder orderDetail = getOrder();
        if (null == orderDetail) {
            return false;
        }
        return 2 == orderDetail.status;
    }
}
