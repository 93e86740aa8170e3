package com.didi.sdk.push;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the long-connection push client: the app has no push host, so the client is never
 * connected.
 */
public class PushClient {

    private static final PushClient CLIENT = new PushClient();

    private final Map<PushKey, List<PushReceiveListener>> listeners = new ConcurrentHashMap<>();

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

    public void registerMessageListener(PushKey key, PushReceiveListener listener) {
        List<PushReceiveListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<PushReceiveListener> existing = listeners.putIfAbsent(key, list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(listener);
    }

    public void unregisterMessageListener(PushKey key, PushReceiveListener listener) {
        List<PushReceiveListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * The push host's entry: hands a message that arrived under the key to its listeners and
     * returns how many heard it.
     */
    public int dispatch(PushKey key, PushResponse response) {
        List<PushReceiveListener> list = listeners.get(key);
        if (list == null) {
            return 0;
        }
        for (PushReceiveListener listener : list) {
            listener.onReceive(response);
        }
        return list.size();
    }
}
