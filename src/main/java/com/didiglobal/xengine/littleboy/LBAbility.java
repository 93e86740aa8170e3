package com.didiglobal.xengine.littleboy;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One BFF call that the batching layer ("little boy") may send together with others of the same
 * main-loop turn: its ability path, parameters and callback. The request key tells calls apart.
 */
public class LBAbility {

    private final Context mContext;
    private final String mApi;
    private final Map<String, Object> mParams;
    private final RpcService.Callback<JsonObject> mCallback;
    private final String mRequestKey;

    public LBAbility(Context context, String api, Map<String, Object> params, RpcService.Callback<JsonObject> callback) {
        this(context, api, params, callback, api);
    }

    public LBAbility(Context context, String api, Map<String, Object> params, RpcService.Callback<JsonObject> callback,
                     String requestKey) {
        mContext = context;
        mApi = api;
        mParams = params;
        mCallback = callback;
        mRequestKey = requestKey == null ? api : requestKey;
    }

    public Context getContext() {
        return mContext;
    }

    public String getApi() {
        return mApi;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public RpcService.Callback<JsonObject> getCallback() {
        return mCallback;
    }

    public String getRequestKey() {
        return mRequestKey;
    }
}
