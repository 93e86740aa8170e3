// Stand-in for the maker's IM SDK: one chat session.
package com.didi.beatles.im.module.entity;

public class IMSession {
    private long sessionId;
    private int unreadCount;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
