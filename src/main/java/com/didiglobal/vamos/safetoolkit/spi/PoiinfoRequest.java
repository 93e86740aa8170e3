/*
 * Reverse-geocodes coordinates through a GET to the poiinfo map path. The query combines base
 * request params, app id, WGS84 coordinate type and fixed platform and requester values with the
 * caller's extras. The RPC service proxy is created once per request object and resolves hosts
 * through HostConstants.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.content.Context;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.oasis.common.constant.HostConstants;
import com.didiglobal.oasis.common.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class PoiinfoRequest extends BaseRequest {
    private PoiinfoRpcService mService;
    private Context mContext;

    public PoiinfoRequest(Context context) {
        mContext = context;
        // The service proxy is built once per PoiinfoRequest against the shared host map. Each new
        // instance creates a new proxy.
        mService = new RpcServiceFactory(mContext).newRpcService(PoiinfoRpcService.class, HostConstants.getHostMap());
    }

    public void getPoiinfo(Map<String, Object> extraParams, RpcService.Callback callback) {
        Map<String, Object> maps = createBaseParams(mContext);
        maps.put("app_id", mContext.getApplicationInfo().packageName);
        maps.put("coordinate_type", "wgs84");
        maps.put("platform", 2);
        maps.put("requester_type", 101);

        // Extras are merged after the defaults, so a caller key such as coordinate_type overrides
        // the fixed value.
        if (null != extraParams) {
            maps.putAll(extraParams);
        }

        mService.getPoiinfo(maps, callback);
    }

    private interface PoiinfoRpcService extends RpcService {
        /**
         * The map's entries are sent as query parameters of a GET. The callback is dispatched on
         * the main thread, as the TargetThread annotation requests, and Gson is set for
         * conversion.
         */
        @Path("/mapapi/poiinfo")
        @Get
        @Deserialization(GsonDeserializer.class) // 设置反序列化方式
        @Serialization(GsonSerializer.class) // 设置序列化方式
        void getPoiinfo(@QueryParameter("") final Map<String, Object> maps, @TargetThread(ThreadType.MAIN)
                final RpcService.Callback<JSONObject> callback);
    }
}
