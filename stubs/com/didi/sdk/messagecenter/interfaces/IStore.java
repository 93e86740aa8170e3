// Stand-in for the push message centre's subscription store: subscriptions kept by the object that made them.
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.subscribe.Subscription;

public interface IStore {
    void add(Object target, Subscription subscription);
}
