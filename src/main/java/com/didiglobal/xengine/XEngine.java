/*
 * Sends scene requests through XERequest and hands each response to a parser together with the
 * scene registry from TemplateCompRegister. loadFromNet4Simple fetches one scene and parses it
 * with XEUIParser into an XECallback. The load, scene-limited load and commit methods send BFF
 * requests and parse with XEEngineParser into an XEngineCallback, passing along the optional
 * data-handle callback. xEngineDispatch parses JSON already in hand without any request. The two
 * load methods report failure as a scene-to-exception map built by XEParserUtil.
 */
package com.didiglobal.xengine;

import android.content.Context;

import com.android.didi.bfflib.BffCallBack;
import com.android.didi.bfflib.BffExtra;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.xengine.data.network.XERequest;
import com.didiglobal.xengine.data.parser.XEEngineParser;
import com.didiglobal.xengine.data.parser.XEParserUtil;
import com.didiglobal.xengine.data.parser.XEUIParser;
import com.didiglobal.xengine.template.temp.XETemplateComponent;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class XEngine {

    /**
     * Read inside each response callback rather than captured when the request starts, so setting
     * it before the response arrives still takes effect.
     */
    private XEngineDataHandleCallback handleCallback;

    /**
     * 数据拦截回调
     */
    public void setDataHandleCallback(XEngineDataHandleCallback handleCallback) {
        this.handleCallback = handleCallback;
    }

    /**
     * 拉取单个卡片数据并交给UI解析
     *
     * @param context    context
     * @param headParams 请求参数
     * @param sceneName  模版key也是sceneName
     * @param callback   回调
     */
    public void loadFromNet4Simple(Context context, Map<String, Object> headParams,
                                   String sceneName, XECallback callback) {
        // Looked up in the merged map before the request is sent; an unregistered scene yields
        // null, which is still handed to the parser.
        List<XETemplateComponent> components = TemplateCompRegister.getTemplateMap().get(sceneName);
        XERequest.expoRequest(context, headParams, sceneName, new RpcService.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                (new XEUIParser()).parseFromNet(context, sceneName, components, jsonObject, callback);
            }

            @Override
            public void onFailure(IOException e) {
                // Only the failure path checks callback for null; on success it goes to the parser
                // unchecked.
                if (callback != null) callback.onFail(e);
            }
        });
    }


    /**
     * 只拉取指定scene的卡片数据
     *
     * @param context    context
     * @param headParams 请求参数
     * @param bodyParam  参数
     * @param scenesArray  模板key也是sceneName
     * @param callback   回调
     */
    public void xEngineLoad4Simple(Context context, Map<String, Object> headParams, Map<String, Object> bodyParam, String[] scenesArray,
                                   final XEngineCallback callback) {
        // Scene defaults to an empty string when bodyParam is null, whereas xEngineCommit and
        // xEngineLoad default to null.
        final String scene = bodyParam != null ? (String) bodyParam.get("scene") : "";
        // A null array becomes an empty set, so the parser and the failure map receive a set
        // rather than null.
        Set<String> scenesSet = scenesArray == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(scenesArray));
        XERequest.engineRequest(context, headParams, bodyParam, scenesArray, new BffCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, BffExtra bffExtra) {
                // Passes the requested scene set where xEngineLoad passes the required set.
                XEEngineParser.parse(context, scene, TemplateCompRegister.getTemplateMap(), scenesSet, jsonObject, callback, bffExtra, handleCallback);
            }

            @Override
            public void onFailure(BffExtra bffExtra) {
                // The failure map is built from the requested scenes.
                callback.onFailed(XEParserUtil.parseFailedMap(scenesSet));
            }
        });
    }

    /**
     * 上报数据并解析返回结果
     */
    public void xEngineCommit(final Context context, Map<String, Object> headParams,
                              Map<String, Object> bodyParam, JSONObject bodyObj,
                              final XEngineCallback callback, final XEngineCommitCallback commitCallback) {
        final String scene = bodyParam != null ? (String) bodyParam.get("scene") : null;
        XERequest.engineCommit(context, headParams, bodyParam, bodyObj, new BffCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, BffExtra bffExtra) {
                // Passes null as the scene set and adds commitCallback, so the parser also
                // receives the commit listener.
                XEEngineParser.parse(context, scene, TemplateCompRegister.getTemplateMap(), null, jsonObject, callback, commitCallback, bffExtra, handleCallback);
            }

            @Override
            public void onFailure(BffExtra bffExtra) {

                // Falls back to a new IOException only when bffExtra itself is null; when bffExtra
                // is present, its exception field is passed on as is.
                Exception exception = (null != bffExtra) ? bffExtra.exception : new IOException();
                // The engine callback receives a null failure map instead of per-scene entries,
                // and then the commit callback is told.
                callback.onFailed(null);
                commitCallback.onFailed(exception);

            }
        });
    }


    /**
     * 通过BFF层拉取config配置列表信息数据
     *
     * @param context    上下文环境
     * @param headParams 请求参数
     * @param bodyParam  参数 ({scene:'xxx'})
     * @param callback   结果回调
     */
    public void xEngineLoad(final Context context,
                            Map<String, Object> headParams,
                            Map<String, Object> bodyParam,
                            final XEngineCallback callback) {
        final String scene = bodyParam != null ? (String) bodyParam.get("scene") : null;
        XERequest.engineRequest(context, headParams, bodyParam, new BffCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, BffExtra bffExtra) {
                // The required set is read when the response arrives, so it reflects the
                // registrations at that moment.
                XEEngineParser.parse(context, scene, TemplateCompRegister.getTemplateMap(), TemplateCompRegister.getRequiredTemplateSet(), jsonObject, callback, bffExtra, handleCallback);
            }

            @Override
            public void onFailure(BffExtra bffExtra) {
                // The failure map covers the scenes that are registered as required when the
                // failure arrives.
                Map<String, Exception> paramsMap = XEParserUtil.parseFailedMap(TemplateCompRegister.getRequiredTemplateSet());
                callback.onFailed(paramsMap);
            }
        });
    }

    /**
     * Public and static, so setEngineRequestTimeOut on any instance, or a direct write, changes
     * the value for every XEngine; the default is 6000.
     */
    public static int XE_CALLBACK_TIME_OUT = 6000;

    /**
     * 设置填装数据超时时间
     */
    public void setEngineRequestTimeOut(int time) {
        XE_CALLBACK_TIME_OUT = time;
    }

    /**
     * 单纯数据组装
     */
    public void xEngineDispatch(final Context context, JsonObject scenesList, final XEngineCallback callback) {
        // No request is made: scenesList is parsed against the merged registry and the required
        // set, with null for two further parser arguments.
        XEEngineParser.parseAndDispatch(context, TemplateCompRegister.getTemplateMap(), TemplateCompRegister.getRequiredTemplateSet(), callback, null, null, scenesList);
    }
}
