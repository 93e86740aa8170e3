package com.didiglobal.oasis.business.request.model.evaluate;

import java.io.Serializable;

/**
 * What the evaluate entrance shows of a finished order that is not evaluated yet.
 */
public class UnevaluatedViewModel implements Serializable {
    /** 1: show the order's time and destination with the driver. */
    public int showOrder;
    /** 1: the question (new) style of evaluation, else the five-star one. */
    public int style;
    public OrderDriverInfo orderDriverInfo;

    public static class OrderDriverInfo implements Serializable {
        public String driverName;
        public String driverAvatar;
        public String orderTime;
        public String toAddress;
    }
}
