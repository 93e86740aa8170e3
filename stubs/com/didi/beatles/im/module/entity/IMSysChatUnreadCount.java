// Stand-in for the maker's IM SDK: the count of unread system messages.
package com.didi.beatles.im.module.entity;

public class IMSysChatUnreadCount {
    public int count;
}
