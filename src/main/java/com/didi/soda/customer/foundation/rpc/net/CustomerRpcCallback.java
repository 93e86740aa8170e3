package com.didi.soda.customer.foundation.rpc.net;

/**
 * The answer of one food-delivery request, on the main thread.
 */
public abstract class CustomerRpcCallback<T> {

    /** The request succeeded; cacheTime is when a cached answer was stored (0 for a fresh one). */
    public abstract void onRpcSuccess(T result, long cacheTime);

    public void onRpcFailure(SFRpcException exception) {
    }
}
