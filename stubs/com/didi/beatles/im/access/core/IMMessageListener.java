// Stand-in for the maker's IM SDK: told when a chat message arrives (none arrive here, there is no IM server).
package com.didi.beatles.im.access.core;

public interface IMMessageListener {
    void onMessageArrive();
}
