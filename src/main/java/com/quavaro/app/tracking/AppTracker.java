package com.quavaro.app.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b.a.a_2;

/**
 * The v2 screens' navigation events, logged and kept in order (newest last).
 */
public class AppTracker {
    private final List<String> events = new ArrayList<>();

    /** The user left a screen with back or up. */
    public synchronized void trackBack() {
        events.add("back");
        a_2.b("App event: back");
    }

    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
