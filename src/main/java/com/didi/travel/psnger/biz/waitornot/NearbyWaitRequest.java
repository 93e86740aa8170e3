/*
 * Sends the confirm-nearby-wait call through CarRequest, with a new NearbyWaitPerception as the
 * answer object and the given listener. One lazily made instance serves every caller.
 */
package com.didi.travel.psnger.biz.waitornot;

import android.content.Context;

import com.didi.component.common.net.CarRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;

import java.util.Map;

/** Tells the order service that the passenger waits for the nearby car (order id, click type). */
public final class NearbyWaitRequest {
    static final String API = "ride/pConfirmNearbyWait";
    private static NearbyWaitRequest sInstance;

    private NearbyWaitRequest() {
    }

    /**
     * Synchronized so that two first calls cannot build two instances. The context is not kept.
     */
    public static synchronized NearbyWaitRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NearbyWaitRequest();
        }
        return sInstance;
    }

    public void confirmNearbyWait(Context context, Map<String, Object> params, ResponseListener<NearbyWaitPerception> listener) {
        CarRequest.request(context, API, params, new NearbyWaitPerception(), listener);
    }
}
