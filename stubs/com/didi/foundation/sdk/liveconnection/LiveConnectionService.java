// Stand-in for the maker's long-connection service: there is no connection, so nothing arrives by
// itself; dispatch is the host's entry that hands a message to the listeners of its key.
package com.didi.foundation.sdk.liveconnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveConnectionService {
    private static final LiveConnectionService INSTANCE = new LiveConnectionService();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    private LiveConnectionService() {
    }

    public static LiveConnectionService getInstance() {
        return INSTANCE;
    }

    public void registerMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void unregisterMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Returns how many listeners heard the message. */
    public int dispatch(int pushKey, byte[] data) {
        int heard = 0;
        for (MessageListener listener : listeners) {
            if (listener.getPushKey() == pushKey) {
                listener.onReceive(new Response(data));
                heard++;
            }
        }
        return heard;
    }
}
