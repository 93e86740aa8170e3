// Stand-in for the maker's unified payment SDK: why a pay request failed.
package com.didi.unifiedPay.sdk.net;

public class Error {
    public int code;
    public String msg;
}
