/*
 * Sends two backend requests for one trip through Bff, each with the trip and order ids as
 * parameters. One is a trip status query whose reply goes to an OasResponseListener of
 * DrvTripStatusModel. The other is a trip detail query whose reply goes to a raw RpcService
 * callback.
 */
package com.didi.oasis.orderflow.request;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.HashMap;

public class OrderServingBiz {

    public static void getTripStatus(Context context, String trip_id, String order_id, OasResponseListener<DrvTripStatusModel> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", trip_id);
        params.put("order_id", order_id);
        // The listener is wrapped in an OasBffCallback typed to DrvTripStatusModel, while
        // getTripDetail below passes its callback over unwrapped.
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dTripStatus")
                .setParams(params)
                .setCallback(new OasBffCallback<DrvTripStatusModel>(listener))
                .build());
    }

    public static void getTripDetail(Context context, String trip_id, String order_id, RpcService.Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", trip_id);
        params.put("order_id", order_id);
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dTripDetail")
                .setParams(params)
                .setCallback(callback)
                .build());
    }
}
