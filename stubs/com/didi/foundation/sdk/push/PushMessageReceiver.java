// Stand-in for the maker's foundation push service: told of each push message's data.
package com.didi.foundation.sdk.push;

public interface PushMessageReceiver {
    void onMessageReceived(String data);
}
