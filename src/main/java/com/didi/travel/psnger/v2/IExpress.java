package com.didi.travel.psnger.v2;

import com.didi.travel.psnger.model.response.CancelOrder;
import com.didi.travel.psnger.v2.api.ResponseListenerAdapter;

import java.util.Map;

/**
 * The express (ride) business API of the new trip flow.
 */
public interface IExpress {

    /** Cancels the order named by "oid" in the params. */
    void cancelOrder(Map<String, Object> params, ResponseListenerAdapter<CancelOrder> listener);
}
