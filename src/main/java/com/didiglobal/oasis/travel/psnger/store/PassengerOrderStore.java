/*
 * Keeps the passenger's current order in one static field shared by all callers; setOrder replaces
 * it, getOrder returns it, and getOid yields an empty string when no order is set.
 */
package com.didiglobal.oasis.travel.psnger.store;

import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;

/**
 * 乘客端当前行程单
 *
 */
public class PassengerOrderStore {

    private static IPsngerOrderDetail orderDetail;

    public static IPsngerOrderDetail getOrder() {
        return orderDetail;
    }

    public static void setOrder(IPsngerOrderDetail order) {
        orderDetail = order;
    }

    public static String getOid() {
        if (null != orderDetail) {
            return orderDetail.getOid();
        }
        return "";
    }
}
