/*
 * Base listener with empty callbacks. Subclasses override only the outcomes they need.
 */
package com.didiglobal.oasis.travel.base.net;

/**
 * 网络出口监听
 *
 */
public abstract class OasResponseListener<T> {

    public void onError(T object) {
    }

    public void onFail(T object) {
    }

    public void onFinish(T object) {
    }

    public void onSuccess(T object) {
    }

}
