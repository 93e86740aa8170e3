// Stand-in for the maker's foundation push service: there is no push host, so no channel is
// connected (type 0) and nothing arrives by itself; dispatch is the host's entry that delivers a
// message on a channel to the receivers.
package com.didi.foundation.sdk.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushService implements PushServiceProvider {
    private static final PushService INSTANCE = new PushService();
    private final List<PushMessageReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile int pushType;

    private PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMessageReceiver(PushMessageReceiver receiver) {
        receivers.add(receiver);
    }

    @Override
    public void unregisterMessageReceiver(PushMessageReceiver receiver) {
        receivers.remove(receiver);
    }

    @Override
    public int getPushType() {
        return pushType;
    }

    public void dispatch(int pushType, String data) {
        this.pushType = pushType;
        for (PushMessageReceiver receiver : receivers) {
            receiver.onMessageReceived(data);
        }
    }
}
