// Stand-in for the maker's unified payment SDK: the bill shown in the pay popup.
package com.didi.unifiedPay.sdk.model;

public class PayInfo {
    public int payStatus;
    public String title;
    public String totalFeeText;
}
