package com.didi.sdk.store;

/**
 * Callback that receives either a fetched object of type T or an integer error code.
 */
public interface FetchCallback<T> {
    void onSuccess(T obj);

    void onFail(int errorCode);
}
