/*
 * Declares two RPC calls that both send a GET to /passenger/orderrecover. Each binds the whole map
 * to a query-parameter annotation with an empty name, parses the response with Gson into
 * RecoverInfo, and delivers the callback on the main thread.
 */
package com.didi.sdk.recover;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Extends RpcService, so the RPC framework provides the calls. The two methods differ only in
 * name, with identical path, method and annotations.
 */
public interface RecoverService extends RpcService {


    /**
     * 线上版本老异常恢复
     * @param map            : userId、  token、  datatype、  timestamp、  fnum、  fsource、  fappver、
     * @param callback       : 回调函数，返回值RecoverInfo
     */
    @Get
    @Path("/passenger/orderrecover")
    @Deserialization(GsonDeserializer.class)
    void orderRecoverOnLine(@QueryParameter("") HashMap<String, Object> map,
                            @TargetThread(ThreadType.MAIN)Callback<RecoverInfo> callback);
    /**
     * 异常恢复
     * @param map            : userId、  token、  datatype、  timestamp、  fnum、  fsource、  fappver、
     * @param callback       : 回调函数，返回值RecoverInfo
     */
    @Get
    @Path("/passenger/orderrecover")
    @Deserialization(GsonDeserializer.class)
    void orderRecover(@QueryParameter("") HashMap<String, Object> map,
                                      @TargetThread(ThreadType.MAIN)Callback<RecoverInfo> callback);


}
