package com.didi.sdk.push;

/**
 * Stand-in for the long-connection push client: the app has no push host, so the client is never
 * connected.
 */
public class PushClient {

    private static final PushClient CLIENT = new PushClient();

    private PushClient() {
    }

    public static PushClient getClient() {
        return CLIENT;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Sends a request over the long connection; never connected, so the callback hears a failure
     * (retCode -1) with the request's sequence id.
     */
    public void sendRequest(PushRequest request, PushRequestCallback callback) {
        if (callback == null || request == null) {
            return;
        }
        PushRequestCallback.CallbackInfo info = new PushRequestCallback.CallbackInfo();
        info.seqId = request.getSeqIdOut() == null ? new byte[8] : request.getSeqIdOut();
        info.retCode = -1;
        callback.onRequest(info);
    }
}
