// Stand-in for the unified pay SDK (a payment host): the bank-pay part of a prepay answer.
package com.didi.unifiedPay.sdk.model;

public class BankModel {
    /** Deep link into the bank's app; empty when the bank pays through a web page. */
    public String appPayString;
    /** The bank's web pay page. */
    public String payString;
}
