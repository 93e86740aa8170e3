// Stand-in for the maker's BFF request library: sends one ability and parses its answer into the listener's type.
package com.android.didi.bfflib.business;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public final class BffRequestUtil {
    private BffRequestUtil() {
    }

    /** The listener's type argument (from its anonymous subclass) is the answer's type. */
    public static <T extends BffBaseObject> void request(Context context, String api, Map<String, Object> params,
                                                         final BffResponseListener<T> listener) {
        final Type type = answerType(listener);
        Bff.call(new IBffProxy.Ability.Builder(context, api).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(JsonObject result) {
                        T parsed;
                        try {
                            parsed = (T) new Gson().fromJson(result, type);
                        } catch (JsonParseException e) {
                            parsed = null;
                        }
                        if (parsed == null) {
                            listener.onFail(null);
                        } else if (parsed.isAvailable()) {
                            listener.onSuccess(parsed);
                        } else {
                            listener.onError(parsed);
                        }
                        listener.onFinish(parsed);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onFailure(IOException e) {
                        // Like the library, a failed call still hands over an answer: an error one.
                        T failed;
                        try {
                            failed = (T) new Gson().fromJson("{}", type);
                        } catch (RuntimeException ex) {
                            failed = null;
                        }
                        if (failed != null) {
                            failed.errno = -1;
                            failed.errmsg = e.getMessage();
                        }
                        listener.onFail(failed);
                        listener.onFinish(failed);
                    }
                }).build());
    }

    private static Type answerType(Object listener) {
        Type sup = listener.getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            return ((ParameterizedType) sup).getActualTypeArguments()[0];
        }
        return BffBaseObject.class;
    }
}
