/*
 * Declares the RPC endpoint for the safety toolkit status. It is a GET on the given path whose
 * query string comes from the map, and the reply is parsed by the safety toolkit Gson deserializer
 * into a SafeToolkitBean.
 */
package com.didiglobal.vamos.safetoolkit.api;

import com.didi.safetoolkit.net.SfGsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface SafeToolkitRequestService extends RpcService {

    /**
     * The callback runs on the main thread, so it can update views directly.
     */
    @Get
    @Path("gulfstream/passenger/v2/other/pBubbleButton")
    @Deserialization(SfGsonDeserializer.class)
    void queryStatus(@QueryParameter("") Map<String, Object> params,
                     @TargetThread(ThreadType.MAIN) RpcService.Callback<SafeToolkitBean> callback);

}
