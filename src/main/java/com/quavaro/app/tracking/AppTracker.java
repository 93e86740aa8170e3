package com.quavaro.app.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * The v2 screens' navigation events, logged and kept in order (newest last); the main screen's
 * other events are the analytics events it extends.
 */
public class AppTracker extends com.quavaro.app.analytics.AnalyticsTracker {
    private final List<String> events = new ArrayList<>();

    /** The user left a screen with back or up. */
    @Override
    public synchronized void trackBack() {
        events.add("back");
        Timber.d("App event: back");
    }

    @Override
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
