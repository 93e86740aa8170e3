package com.didi.travel.psnger.biz.waitornot;

import android.content.Context;

import com.didi.component.common.net.CarRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;

import java.util.Map;

/** Asks for the nearby car that matched the waiting order (order id and city). */
public class OrderMatchInfoRequest {
    static final String API = "ride/pGetOrderMatchInfo";

    public OrderMatchInfoRequest(Context context) {
    }

    public void getOrderMatchInfo(Context context, Map<String, Object> params, ResponseListener<OrderMatchInfoPerception> listener) {
        CarRequest.request(context, API, params, new OrderMatchInfoPerception(), listener);
    }
}
