package com.didi.travel.psnger.biz.waitornot;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.util.Map;

/** Sends a wait-or-not request and hands the parsed answer to the listener. */
final class WaitOrNotRequests {

    private WaitOrNotRequests() {
    }

    static <T extends BaseObject> void call(Context context, String api, Map<String, Object> params, final T result,
                                            final ResponseListener<T> listener) {
        Bff.call(new IBffProxy.Ability.Builder(context, api).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        result.parse(answer == null ? null : answer.toString());
                        if (listener == null) {
                            return;
                        }
                        if (result.isAvailable()) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(result);
                        }
                        listener.onFinish(result);
                    }

                    @Override
                    public void onFailure(java.io.IOException e) {
                        result.errno = -1;
                        result.errmsg = e.getMessage();
                        if (listener != null) {
                            listener.onFail(result);
                            listener.onFinish(result);
                        }
                    }
                }).build());
    }
}
