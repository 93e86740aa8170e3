/*
 * Sends the requests that fetch and submit the end-of-order question for passengers and drivers
 * through the Bff layer. Passenger calls build an Ability whose OasBffCallback wraps the listener.
 * Driver calls go through OasBffUtil.requestBff and also send business_scene "finish_order".
 * Results reach the caller only through the given listener.
 */
package com.didiglobal.vamos.comp.evaluateentrance.data;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.sdk.util.TextUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.PaxGetQuestionEvaluateModel;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceUtil {

    public static void getPaxQuestionEvaluate(Context context, String oid,
                                              OasResponseListener<PaxGetQuestionEvaluateModel> listener) {

        // Only this request passes oid through put, so it is sent trimmed; the other methods send
        // oid as given.
        Map<String, Object> map = new HashMap<>();
        put(map, "oid", oid);
        Bff.call(new IBffProxy.Ability.Builder(context, "iapetos/pGetQuestionaire")
                .setParams(map)
                .setCallback(new OasBffCallback<PaxGetQuestionEvaluateModel>(listener))
                .build());
    }

    /**
     * @param oid: 订单号
     * @param questionId: 问题id
     * @param listener: 回调
     */
    public static void commitEvaluateQuestionData(Context context, String oid,
                                                  int questionId,
                                                  String answer,
                                                  String caller,
                                                  int type,
                                                  OasResponseListener<OasBaseObject> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        map.put("question_id", questionId);
        map.put("answer", answer);
        map.put("caller", caller);
        // The type argument is sent under the key "index", not "type".
        map.put("index", type);
        Bff.call(new IBffProxy.Ability.Builder(context, "iapetos/pSubmitQuestionaire")
                .setParams(map)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }

    /**
     * Generic over the response type, so the caller chooses which OasBaseObject subclass the
     * listener receives.
     */
    public static <T extends OasBaseObject> void getDrvQuestionEvaluate(Context context, String oid,
                                                                        OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        // Both driver requests send the same business_scene value, unlike the passenger requests.
        map.put("business_scene", "finish_order");
        OasBffUtil.requestBff(context, map, listener, "iapetos/dGetQuestionaire");
    }

    public static <T extends OasBaseObject> void commitDrvEvaluateQuestionData(Context context, String oid,
                                                                               int questionId,
                                                                               int type,
                                                                               String answer,
                                                                               OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        map.put("question_id", questionId);
        map.put("answer", answer);
        map.put("index", type);
        map.put("business_scene", "finish_order");
        OasBffUtil.requestBff(context, map, listener, "iapetos/dSubmitQuestionaire");
    }

    /**
     * Stores the value's string form, trimmed, or an empty string when TextUtil reports it empty;
     * for example an oid of " 123 " is sent as "123".
     */
    private static void put(Map<String, Object> map, String key, Object value) {
        String sValue = String.valueOf(value);
        if (TextUtil.isEmpty(sValue)) {
            map.put(key, "");
        } else {
            map.put(key, sValue.trim());
        }
    }
}
