/*
 * Declares one RPC call to /passenger/profile/setsingleoption. The same map is bound both as query
 * and body parameters under empty names, serialized and parsed with Gson, and the BaseObject
 * result goes to the callback on the main thread.
 */
package com.didi.sdk.sidebar.setup.mutilocale;

import com.didi.sdk.push.http.BaseObject;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface ModifyLangService extends RpcService {

    /**
     * Unlike RecoverService, no HTTP method annotation is declared here, and the call returns
     * Object rather than void.
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/passenger/profile/setsingleoption")
    Object modifyLang(@QueryParameter("")@BodyParameter("")Map<String, Object> map,
                      @TargetThread(ThreadType.MAIN)Callback<BaseObject> callback);

}
