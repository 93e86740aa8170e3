// Stand-in for Appboy's FeedUpdatedEvent (the news feed service is a host): the feed's unread
// card count after an update; here the feed is always empty.
package com.appboy.events;

public class FeedUpdatedEvent {
    private final int unreadCardCount;

    public FeedUpdatedEvent(int unreadCardCount) {
        this.unreadCardCount = unreadCardCount;
    }

    public int getUnreadCardCount() {
        return unreadCardCount;
    }
}
