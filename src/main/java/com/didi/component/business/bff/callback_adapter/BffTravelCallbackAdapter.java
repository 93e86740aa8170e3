package com.didi.component.business.bff.callback_adapter;

import android.content.Context;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hands a BFF answer to a listener of the order service's kind: the answer is read into the
 * listener's answer type (taken from the listener's type argument), then success (errno 0) or
 * error, failure when no answer came, and finish in every case.
 */
public class BffTravelCallbackAdapter<T extends BaseObject> implements RpcService.Callback<JsonObject> {

    private final ResponseListener<T> mListener;
    private final Context mContext;
    private final boolean mFinishOnly;
    private final Class<T> mType;

    /**
     * finishOnly: the listener only takes onFinish (it reads errno itself); otherwise it gets the
     * outcome's call before onFinish.
     */
    public BffTravelCallbackAdapter(ResponseListener<T> listener, Context context, boolean finishOnly) {
        this(listener, context, finishOnly, null);
    }

    /** As above, with the answer type given (for a listener that does not name it). */
    public BffTravelCallbackAdapter(ResponseListener<T> listener, Context context, boolean finishOnly, Class<T> type) {
        mListener = listener;
        mContext = context;
        mFinishOnly = finishOnly;
        mType = type;
    }

    @Override
    public void onSuccess(JsonObject answer) {
        T result = newResult();
        if (result == null || mListener == null) {
            return;
        }
        result.parse(answer == null ? null : answer.toString());
        if (!mFinishOnly) {
            if (result.isAvailable()) {
                mListener.onSuccess(result);
            } else {
                mListener.onError(result);
            }
        }
        mListener.onFinish(result);
    }

    @Override
    public void onFailure(IOException e) {
        T result = newResult();
        if (result == null || mListener == null) {
            return;
        }
        result.errno = -1;
        result.errmsg = e == null ? null : e.getMessage();
        if (!mFinishOnly) {
            mListener.onFail(result);
        }
        mListener.onFinish(result);
    }

    @SuppressWarnings("unchecked")
    private T newResult() {
        if (mListener == null) {
            return null;
        }
        Type type = mType != null ? null : mListener.getClass().getGenericSuperclass();
        try {
            if (mType != null) {
                return mType.newInstance();
            }
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (T) ((Class<?>) arg).newInstance();
                }
            }
            return (T) new BaseObject();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
