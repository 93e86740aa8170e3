package com.didi.travel.psnger.common.net.base;

import com.didi.travel.psnger.core.model.response.ICarOrder;

/**
 * Answer of an order-detail request: the order, an error answer (code and message), a failure
 * (no answer) or a timeout.
 */
public interface ITravelOrderListener {

    void onSuccess(ICarOrder carOrder);

    void onError(int code, String msg);

    void onFail(int code, String msg);

    void onTimeout(String msg);
}
