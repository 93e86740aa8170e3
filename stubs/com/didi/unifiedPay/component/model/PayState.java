// Stand-in for the maker's unified payment SDK: where the pay popup's bill stands.
package com.didi.unifiedPay.component.model;

public enum PayState {
    None,
    Unpay,
    Paying,
    PayFail,
    PaySuccess
}
