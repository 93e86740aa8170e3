// Stand-in for the maker's unified payment SDK: what its credit sign-up page is opened with.
package com.didi.unifiedPay.component.model;

public class DDCreditParam {
    public String orderId;
    public String url;
}
