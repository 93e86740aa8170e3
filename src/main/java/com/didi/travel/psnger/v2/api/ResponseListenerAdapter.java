package com.didi.travel.psnger.v2.api;

import com.didi.travel.psnger.common.net.base.ResponseListener;

/**
 * Hands the answers of the new trip flow's business APIs to a listener of the old request kind.
 */
public class ResponseListenerAdapter<T> extends ResponseListener<T> {

    private final ResponseListener<T> mListener;

    public ResponseListenerAdapter(ResponseListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onSuccess(T t) {
        if (mListener != null) {
            mListener.onSuccess(t);
        }
    }

    @Override
    public void onError(T t) {
        if (mListener != null) {
            mListener.onError(t);
        }
    }

    @Override
    public void onFail(T t) {
        if (mListener != null) {
            mListener.onFail(t);
        }
    }

    @Override
    public void onFinish(T t) {
        if (mListener != null) {
            mListener.onFinish(t);
        }
    }
}
