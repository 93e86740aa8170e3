// Stand-in for the maker's foundation RPC library: the HTTP client that runs requests; it only remembers which requests were cancelled, so their answers are dropped.
package com.didichuxing.foundation.net.rpc.http;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class HttpRpcClient {
    private final Set<Object> mCancelled = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    /** Cancels the request: its answer, if one comes, is not delivered. */
    public synchronized void cancel(Object request) {
        mCancelled.add(request);
    }

    public synchronized boolean isCancelled(Object request) {
        return mCancelled.contains(request);
    }
}
