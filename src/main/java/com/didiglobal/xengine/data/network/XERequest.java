/*
 * Each call first copies the header and body maps into one new HashMap, where body entries
 * override header entries with the same key. It then adds its own extra keys and sends the map
 * through Bff under one of three API paths. Load and commit wrap the caller's BffCallBack and add
 * a BffExtra holding the API path plus either the answer's trace_id or the failure. Expo passes
 * the raw RPC callback to Bff unchanged.
 */
package com.didiglobal.xengine.data.network;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.BffCallBack;
import com.android.didi.bfflib.BffExtra;
import com.android.didi.bfflib.IBffProxy;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The card engine's server calls: load the cards of scenes, commit a user action and load one
 * scene's cards (expo). Header and body parameters go together in one BFF call.
 */
public class XERequest {

    /**
     * These paths are also used as the api field of each BffExtra that load and commit hand back.
     */
    public static final String API_LOAD = "xengine/xEngineLoad";
    public static final String API_COMMIT = "xengine/xEngineCommit";
    public static final String API_EXPO = "xengine/xEngineExpo";

    public static void engineRequest(Context context, Map<String, Object> headParams, Map<String, Object> bodyParam,
                                     BffCallBack<JsonObject> callBack) {
        engineRequest(context, headParams, bodyParam, null, callBack);
    }

    /** Asks only for the given scenes (all registered ones when null). */
    public static void engineRequest(Context context, Map<String, Object> headParams, Map<String, Object> bodyParam,
                                     String[] scenes, BffCallBack<JsonObject> callBack) {
        Map<String, Object> params = merge(headParams, bodyParam);
        if (scenes != null) {
            // Scene names go under "scenes" as a List; when scenes is null the key is left out.
            params.put("scenes", Arrays.asList(scenes));
        }
        call(context, API_LOAD, params, callBack);
    }

    public static void engineCommit(Context context, Map<String, Object> headParams, Map<String, Object> bodyParam,
                                    JSONObject bodyObj, BffCallBack<JsonObject> callBack) {
        Map<String, Object> params = merge(headParams, bodyParam);
        if (bodyObj != null) {
            // The commit payload is sent as its JSON text under "commit_data", not as a nested
            // object.
            params.put("commit_data", bodyObj.toString());
        }
        call(context, API_COMMIT, params, callBack);
    }

    public static void expoRequest(Context context, Map<String, Object> headParams, String scene,
                                   RpcService.Callback<JsonObject> callback) {
        Map<String, Object> params = merge(headParams, null);
        // The scene is put in as given, even when null, since a HashMap accepts null values.
        params.put("scene", scene);
        Bff.call(new IBffProxy.Ability.Builder(context, API_EXPO).setParams(params).setCallback(callback).build());
    }

    private static void call(Context context, final String api, Map<String, Object> params,
                             final BffCallBack<JsonObject> callBack) {
        Bff.call(new IBffProxy.Ability.Builder(context, api).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // With a null callBack the request is still sent, and its answer is
                        // ignored.
                        if (callBack != null) {
                            // trace_id is read only when the key is present; a missing key or a
                            // null result gives a null trace id.
                            String traceId = result != null && result.has("trace_id") ? result.get("trace_id").getAsString() : null;
                            callBack.onSuccess(result, new BffExtra(api, traceId, null));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (callBack != null) {
                            callBack.onFailure(new BffExtra(api, null, e));
                        }
                    }
                }).build());
    }

    private static Map<String, Object> merge(Map<String, Object> head, Map<String, Object> body) {
        // A fresh map is built each time, so the put calls after merge never write into the
        // caller's maps.
        Map<String, Object> params = new HashMap<>();
        if (head != null) {
            params.putAll(head);
        }
        if (body != null) {
            params.putAll(body);
        }
        return params;
    }
}
