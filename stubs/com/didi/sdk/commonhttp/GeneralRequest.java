// Stand-in for the maker's common HTTP request library: the general passenger calls, sent to the stub server through the RPC stand-in.
package com.didi.sdk.commonhttp;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;

import java.util.HashMap;
import java.util.Map;

public class GeneralRequest {

    /** The general passenger API. */
    public interface GeneralService extends RpcService {
        @Path("/passenger/pGetShareInfo")
        void getShareTripInfo(@QueryParameter("") Map<String, Object> params, RpcService.Callback<String> callback);
    }

    private final GeneralService service;

    public GeneralRequest(Context context, String host) {
        service = new RpcServiceFactory(context).newRpcService(GeneralService.class, host);
    }

    /** Title and link for sharing the trip of the order; the callback gets the answer's JSON text. */
    public void getShareTripInfo(String orderId, int business, RpcService.Callback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("business_id", business);
        service.getShareTripInfo(params, callback);
    }
}
