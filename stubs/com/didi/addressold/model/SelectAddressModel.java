// Stand-in for the maker's old address SDK (addressold): the passenger's saved places, asked from the place server (the stub server's saved places) and cached per user in this process; answers come on the main thread.
package com.didi.addressold.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SelectAddressModel {
    private static final Map<String, RpcCommon> CACHE = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SelectAddressModel(Context context) {
    }

    public RpcCommon getCommonAddressCache(String uid) {
        synchronized (CACHE) {
            return CACHE.get(String.valueOf(uid));
        }
    }

    public void setCommonAddressCache(String uid, RpcCommon common) {
        synchronized (CACHE) {
            CACHE.put(String.valueOf(uid), common);
        }
    }

    public void getCommonAddress(final AddressParam param, final ResultCallback<RpcCommon> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("productid", param == null ? 0 : param.productid);
                try {
                    JsonObject answer = StubServer.call("/mapapi/gethomeandcompany", params);
                    callback.onSuccess(new Gson().fromJson(answer, RpcCommon.class));
                } catch (IOException e) {
                    callback.onFail(e);
                }
            }
        });
    }
}
