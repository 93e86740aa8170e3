// Stand-in for the maker's long-connection push client: told of each message under its key.
package com.didi.sdk.push;

public interface PushReceiveListener {
    void onReceive(PushResponse response);
}
