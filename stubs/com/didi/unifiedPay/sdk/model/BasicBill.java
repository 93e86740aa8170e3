// Stand-in for the maker's unified payment SDK: the texts of a bill (label, total, note).
package com.didi.unifiedPay.sdk.model;

public class BasicBill {
    public String leftDes;
    public String totalFeeText;
    public String billText;

    public String getLeftDes() {
        return leftDes;
    }

    public String getTotalFeeText() {
        return totalFeeText;
    }
}
