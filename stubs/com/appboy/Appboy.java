// Stand-in for Appboy (the in-app message and news feed service is a host): sessions open and
// close, and a feed refresh tells the feed's subscribers that it holds no unread card.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;

import java.util.ArrayList;
import java.util.List;

public class Appboy {
    private static Appboy instance;
    private final List<IEventSubscriber<FeedUpdatedEvent>> feedSubscribers = new ArrayList<>();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> subscriber) {
        feedSubscribers.add(subscriber);
    }

    public <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        feedSubscribers.remove(subscriber);
    }

    public void requestFeedRefresh() {
        for (IEventSubscriber<FeedUpdatedEvent> subscriber : new ArrayList<>(feedSubscribers)) {
            subscriber.trigger(new FeedUpdatedEvent(0));
        }
    }

    public boolean openSession(Activity activity) {
        return true;
    }

    public boolean closeSession(Activity activity) {
        return true;
    }

    public void requestInAppMessageRefresh() {
    }
}
