// Stand-in for the maker's unified payment SDK: the answer of one pay request.
package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.net.Error;

public interface PayServiceCallback<T> {
    void onSuccess(T result);

    void onFail(Error error);
}
