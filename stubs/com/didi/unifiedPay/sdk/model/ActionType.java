// Stand-in for the maker's unified payment SDK: an action entry of a bill (fee detail, cancel rule) and the page it opens.
package com.didi.unifiedPay.sdk.model;

public class ActionType {
    public int type;
    public String name;
    public String url;
}
