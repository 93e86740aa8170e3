// Stand-in for the maker's BFF request library: a callback that also gets the call's extra data (trace id, failure).
package com.android.didi.bfflib;

public interface BffCallBack<T> {

    void onSuccess(T result, BffExtra extra);

    void onFailure(BffExtra extra);
}
