// Stand-in for the maker's unified payment SDK: its constants (which kind of bill is paid).
package com.didi.unifiedPay.sdk.internal;

public final class PayConstant {
    private PayConstant() {
    }

    public enum PayBillType {
        Trip
    }
}
