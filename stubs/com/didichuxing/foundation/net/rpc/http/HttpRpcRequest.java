// Stand-in for the maker's foundation RPC library: one HTTP request made through an HttpRpcClient. The app's requests here go through the BFF stand-in, which hands out no such request, so nothing makes one.
package com.didichuxing.foundation.net.rpc.http;

public class HttpRpcRequest {
    private final HttpRpcClient mRpcClient;

    public HttpRpcRequest(HttpRpcClient rpcClient) {
        mRpcClient = rpcClient;
    }

    /** The client that runs this request (and can cancel it). */
    public HttpRpcClient getRpcClient() {
        return mRpcClient;
    }
}
