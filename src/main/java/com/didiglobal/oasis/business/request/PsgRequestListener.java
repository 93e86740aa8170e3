/*
 * Callback for passenger-side requests; failure receives the same type T as success, so a failed
 * result also arrives as a T object.
 */
package com.didiglobal.oasis.business.request;

/**
 * 乘客侧网络请求监听
 */
public interface PsgRequestListener<T> {

    void onSuccess(T obj);

    void onFailure(T obj);
}
