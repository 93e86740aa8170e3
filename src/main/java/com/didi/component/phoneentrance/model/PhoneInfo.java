/*
 * Plain holder of driver, order and contact fields, all public, mutable and unchecked.
 */
package com.didi.component.phoneentrance.model;

public class PhoneInfo {
    public String driverName;

    public String driverPhone;
    public String phone;
    public String bindData;
    public String oid;
    public String token;
    public long uid;
    public int bid;
    public int cid;

    public String driverAvatarUrl;
    /**
     * Keeps this preset value until a caller assigns another.
     */
    public String serviceNumber = "4000000999";
}
