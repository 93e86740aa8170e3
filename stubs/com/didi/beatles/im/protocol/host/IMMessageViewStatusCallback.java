// Stand-in for the maker's IM SDK: lets a plugin's message card tell the chat screen it changed.
package com.didi.beatles.im.protocol.host;

public interface IMMessageViewStatusCallback {
    void onViewChanged();
}
