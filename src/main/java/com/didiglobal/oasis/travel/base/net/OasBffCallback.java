/*
 * Adapts a raw JSON RPC callback to an OasResponseListener. On success the response is flattened
 * and parsed by Gson on an ApmThreadPool IO task, and postRun then routes the object to onSuccess,
 * onFail or onFinish. On failure it builds an empty instance of the response type for onError.
 * With a non-null listener, onFinish is called last on every path.
 */
package com.didiglobal.oasis.travel.base.net;

import com.didi.sdk.apm.utils.ApmThreadPool;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.util.TypeResolver;
import com.didiglobal.oasis.travel.base.utils.LogUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * bff回调
 *
 */
public class OasBffCallback<T extends OasBaseObject> implements RpcService.Callback<JsonObject> {

    private OasResponseListener<T> mResponseListener;

    public OasBffCallback(OasResponseListener<T> listener) {
        mResponseListener = listener;
    }

    private OasBaseObject getBaseObject(final JsonObject result) {
        // The target class is resolved by TypeResolver from the listener's class. onFailure
        // resolves it the same way.
        Type type = TypeResolver.getSuperclassTypeParameter(mResponseListener.getClass());
        OasBaseObject baseObject = null;
        LogUtil.fi("OasBffCallbackonSuccess");
        /*
         * 将返回结果的"data.xxx"字段，转换为"xxx"字段
         */

        if (result.has("data")) {
            JsonObject dataObject = result.getAsJsonObject("data");
            result.remove("data");
            if (dataObject != null) {
                // For example, {"errno":0,"data":{"list":[1]}} becomes {"errno":0,"list":[1]}. A
                // data key that matches a top-level key replaces it, because add overwrites.
                for (String key : dataObject.keySet()) {
                    result.add(key, dataObject.get(key));
                }
            }
        }

        // A parse failure is only printed, so handleObject receives null and calls just
        // onFinish(null).
        try {
            baseObject = (OasBaseObject) GsonUtil.fromJson(result.toString(),
                    type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseObject;
    }

    private void handleObject(OasBaseObject obj) {
        if (obj != null) {
            try {
                // isAvailable decides between onSuccess and onFail. In both cases the finally
                // block still runs onFinish if the callback throws.
                if (obj.isAvailable()) {
                    mResponseListener.onSuccess((T) obj);
                } else {
                    mResponseListener.onFail((T) obj);
                }
            } finally {
                mResponseListener.onFinish((T) obj);
            }
        }else {
            mResponseListener.onFinish(null);
        }
    }

    @Override
    public void onSuccess(final JsonObject result) {
        if (mResponseListener != null) {
            ApmThreadPool.execute(new ApmThreadPool.IORunnable<OasBaseObject>() {

                @Override
                public OasBaseObject run() {
                    return getBaseObject(result);
                }

                @Override
                public void postRun(OasBaseObject obj) {
                    handleObject(obj);
                }
            });
        }
    }

    @Override
    public void onFailure(IOException e) {
        LogUtil.fi("bffCallbackonFailure");
        if (mResponseListener != null) {
            try {
                Class<T> mClz = (Class<T>) TypeResolver.getSuperclassTypeParameter(mResponseListener.getClass());
                T ret = null;
                try {
                    // If the resolved class cannot be instantiated, for example because it lacks a
                    // no-arg constructor, onError receives null.
                    ret = mClz.newInstance();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                mResponseListener.onError(ret);
            } finally {
                mResponseListener.onFinish(null);
            }
        }
    }
}
