// Stand-in for the number-privacy SDK's request helper: builds the request parameters and sends
// them through the RPC replacement, which the stub server's NumSecurityHandler answers.
package com.didi.sdk.numsecurity.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;

import java.util.HashMap;
import java.util.Map;

public final class NsNetServiceUtil {
    static final String BASE_URL = "https://ns.example";

    private NsNetServiceUtil() {
    }

    @Path("/ns/axb")
    interface NsService extends RpcService {
        @Path("/config")
        void config(@QueryParameter("") Map<String, String> params, Callback<String> callback);

        @Path("/querybind")
        void queryBind(@QueryParameter("") Map<String, String> params, Callback<BindRes> callback);

        @Path("/precall")
        void preCall(@QueryParameter("") Map<String, String> params, Callback<BindRes> callback);

        @Path("/realtel")
        void realTel(@QueryParameter("") Map<String, String> params, Callback<BindRes> callback);

        @Path("/subbind")
        void subBind(@QueryParameter("") Map<String, String> params, Callback<BindRes> callback);
    }

    private static NsService service(Context context) {
        return new RpcServiceFactory(context).newRpcService(NsService.class, BASE_URL);
    }

    private static HashMap<String, String> base() {
        HashMap<String, String> params = new HashMap<>();
        NumSecurityParams info = NsSchemeDispatcher.sNsBaseInfo;
        if (info != null) {
            params.put("uid", String.valueOf(info.uid));
            params.put("token", String.valueOf(info.token));
            params.put("city_id", String.valueOf(info.cityId));
            params.put("role", String.valueOf(info.roleIdentity));
        }
        return params;
    }

    public static HashMap<String, String> createNewConfigParams() {
        return base();
    }

    /** Null when the order has no binding to ask about. */
    public static HashMap<String, String> createBindParams(Context context, NsBindData data, Map<String, String> extra) {
        if (data == null || data.bindData == null || TextUtils.isEmpty(data.bindData.encodeData)) {
            return null;
        }
        HashMap<String, String> params = base();
        params.put("oid", data.oid);
        params.put("encode_data", data.bindData.encodeData);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    public static HashMap<String, String> createPreCallParams(Context context, NsBindData data, Map<String, String> extra) {
        return createBindParams(context, data, extra);
    }

    public static HashMap<String, String> createSubBindParams(Context context, NsBindData data, String oldTel, String newTel) {
        HashMap<String, String> params = base();
        params.put("oid", data.oid);
        params.put("encode_data", data.bindData == null ? "" : data.bindData.encodeData);
        params.put("new_tel", oldTel);
        params.put("ticket", newTel);
        return params;
    }

    public static void getNewConfig(Context context, Map<String, String> params, RpcService.Callback<String> callback) {
        service(context).config(params, callback);
    }

    public static void getQueryBindTelFromNet(Context context, Map<String, String> params, RpcService.Callback<BindRes> callback) {
        service(context).queryBind(params, callback);
    }

    public static void getPreCallFromNet(Context context, Map<String, String> params, RpcService.Callback<BindRes> callback) {
        service(context).preCall(params, callback);
    }

    public static void getrealTelFromNet(Context context, Map<String, String> params, RpcService.Callback<BindRes> callback) {
        service(context).realTel(params, callback);
    }

    public static void getNewSubBindFromNet(Context context, Map<String, String> params, RpcService.Callback<BindRes> callback) {
        service(context).subBind(params, callback);
    }
}
