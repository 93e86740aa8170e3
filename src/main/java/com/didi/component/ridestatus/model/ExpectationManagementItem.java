/*
 * Serializable value holder for a step number, a driver count, a message and an oid, filled by the
 * constructor; its fields stay public and writable.
 */
package com.didi.component.ridestatus.model;

import java.io.Serializable;

public class ExpectationManagementItem implements Serializable {
    public int step;
    public int driverCount;
    public String msg;
    public String oid;

    public ExpectationManagementItem(int step, int driverCount, String msg, String oid) {
        this.step = step;
        this.driverCount = driverCount;
        this.msg = msg;
        this.oid = oid;
    }
}
