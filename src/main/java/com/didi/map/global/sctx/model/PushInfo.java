package com.didi.map.global.sctx.model;

/**
 * What a push-driven data source needs to receive the order route by push instead of polling.
 * The HTTP source reads no push info.
 */
public class PushInfo {
    public String orderId;
}
