// Stand-in for the maker's unified payment SDK: a bill's pay state, its bill texts and a risk notice.
package com.didi.unifiedPay.sdk.model;

public class BasicPayInfo {
    /** The bill waits to be paid. */
    public static final int STATUS_UNPAID = 1;

    public int payStatus;
    public int blockType;
    public String statusMsg;
    public BasicBill billBasic;
    public RiskInfo riskInfo;
    /** What was taken off the bill (coupons, balance). */
    public DeductionInfo[] deductions;

    public static class RiskInfo {
        public String riskMessage;
    }
}
