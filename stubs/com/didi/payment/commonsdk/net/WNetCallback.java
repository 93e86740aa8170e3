// Stand-in for the wallet SDK's request callback: start, then success or failure, then complete.
package com.didi.payment.commonsdk.net;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class WNetCallback<T> implements RpcService.Callback<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    /** After the answer, whatever it was. */
    public void onComplete() {
    }

    @Override
    public void onSuccess(T response) {
    }

    /** The server answered with an error number other than 0. */
    public void onFail(T response) {
    }

    @Override
    public void onFailure(IOException exception) {
    }
}
