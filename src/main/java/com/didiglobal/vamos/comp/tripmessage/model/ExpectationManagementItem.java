/*
 * Serializable holder of a step, a driver count, a message and an order id, all set by the
 * constructor and left public and mutable.
 */
package com.didiglobal.vamos.comp.tripmessage.model;

import java.io.Serializable;

public class ExpectationManagementItem implements Serializable {

    public ExpectationManagementItem(int step, int driverCount, String msg, String orderId) {
        this.step = step;
        this.driverCount = driverCount;
        this.msg = msg;
        this.oid = orderId;
    }

    public int step;
    public int driverCount;
    public String msg;
    public String oid;
}
