// Stand-in for the maker's RPC library: base type of the request interfaces and their callback.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService {

    /** Answer of one request: the decoded result, or the failure. */
    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(IOException e);
    }
}
