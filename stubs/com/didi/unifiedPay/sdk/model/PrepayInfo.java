// Stand-in for the unified pay SDK (a payment host): the answer of the prepay request that a pay method works from.
package com.didi.unifiedPay.sdk.model;

public class PrepayInfo {
    public BankModel cmbParams;
}
