// Stand-in for the maker's long-connection push client: the answer to one request sent over it.
package com.didi.sdk.push;

public interface PushRequestCallback {

    class CallbackInfo {
        public byte[] seqId;
        public int retCode;
    }

    void onRequest(CallbackInfo info);
}
