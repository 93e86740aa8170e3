package com.didi.sdk.event;

/**
 * Told of the events of one type that a store dispatches.
 */
public interface EventReceiver<T extends Event> {
    void onReceive(T event);
}
