// Stand-in for the maker's unified payment SDK: one deduction of a bill (a coupon, a balance) with the amount it takes off.
package com.didi.unifiedPay.sdk.model;

public class DeductionInfo {
    /** Its kind (coupon, balance…) and state as the pay service reports them. */
    public int type;
    public int status;
    public String name;
    /** The amount taken off, as text. */
    public String deduction;
}
