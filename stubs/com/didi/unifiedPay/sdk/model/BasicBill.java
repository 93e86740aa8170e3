// Stand-in for the maker's unified payment SDK: the texts of a bill (label, total, note), its amount and action entries.
package com.didi.unifiedPay.sdk.model;

public class BasicBill {
    public String leftDes;
    public String totalFeeText;
    public String billText;
    /** The amount to pay, in cents. */
    public int totalFee;
    /** The bill's action entries (fee detail, cancel rule…). */
    public ActionType[] actionTypes;

    public String getLeftDes() {
        return leftDes;
    }

    public String getTotalFeeText() {
        return totalFeeText;
    }
}
