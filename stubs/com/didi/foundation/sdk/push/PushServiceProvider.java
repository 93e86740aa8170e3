// Stand-in for the maker's foundation push service: the push channel the app uses and its receivers.
package com.didi.foundation.sdk.push;

public interface PushServiceProvider {
    void registerMessageReceiver(PushMessageReceiver receiver);

    void unregisterMessageReceiver(PushMessageReceiver receiver);

    /** 1, 2 or 3 for the push services the app can use; 0 when none is connected. */
    int getPushType();
}
