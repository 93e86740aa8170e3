package com.didi.travel.psnger.common.net.base;

/**
 * Callbacks of an order-service request: success with the parsed answer, an error answer
 * (errno not 0), a failure (no answer), and always finish at the end.
 */
public class ResponseListener<T> {

    public void onSuccess(T t) {
    }

    public void onError(T t) {
    }

    public void onFail(T t) {
    }

    public void onFinish(T t) {
    }
}
