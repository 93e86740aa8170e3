// Stand-in for the maker's unified payment SDK: why a payment failed.
package com.didi.unifiedPay.sdk.internal;

public class PayError {
    /** There is no payment service here, so nothing can be paid. */
    public static final int ERROR_NO_PAY_SERVICE = -1;

    public int errorCode;
    public String errorMsg;

    public PayError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
