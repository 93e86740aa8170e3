/*
 * Builds an RPC client for the safety toolkit status query against the API host. Each query sends
 * the common base parameters merged with the caller's own.
 */
package com.didiglobal.vamos.safetoolkit.api;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.oasis.common.constant.HostConstants;
import com.didiglobal.oasis.common.net.BaseRequest;

import java.util.Map;

/**
 * SafeToolkitRequest
 */
public class SafeToolkitRequest extends BaseRequest {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 业务实体
     */
    private SafeToolkitRequestService mService;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SafeToolkitRequest(Context context) {
        this.mContext = context;
        // The service proxy is created once per request object and reused for every query.
        RpcServiceFactory factory = new RpcServiceFactory(mContext);
        mService = factory.newRpcService(SafeToolkitRequestService.class, HostConstants.getHostApi());
    }

    public void querySafeToolkitStatus(Map<String, Object> params, RpcService.Callback callback) {
        // The caller's params are added after the base ones, so a key present in both takes the
        // caller's value. When params is null, only the base set is sent.
        Map<String, Object> maps = createBaseParams(mContext);
        if (params != null) {
            maps.putAll(params);
        }
        mService.queryStatus(maps, callback);
    }
}
