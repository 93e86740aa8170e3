// Stand-in for the maker's IM SDK: receives the number of unread chat messages.
package com.didi.beatles.im.module;

public interface IMSessionUnreadCallback {
    void unReadCount(int unReadCount);
}
