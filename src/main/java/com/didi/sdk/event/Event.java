package com.didi.sdk.event;

/**
 * Something a store announces, named by its type (an action string).
 */
public class Event {
    public final String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
