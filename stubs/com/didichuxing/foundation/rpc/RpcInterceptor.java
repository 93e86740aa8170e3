// Stand-in for the maker's RPC library: sees a request (its URL and parameters) before it is sent.
package com.didichuxing.foundation.rpc;

import java.util.Map;

public interface RpcInterceptor {
    void intercept(String url, Map<String, Object> params);
}
