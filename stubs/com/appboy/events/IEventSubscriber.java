// Stand-in for Appboy's IEventSubscriber (the in-app message and news feed service is a host):
// told of the events it subscribed to.
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
