package com.quavaro.app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b.a.a_2;

/**
 * The screens' analytics events. Each event is logged and kept in order, newest last, so that the
 * events of a session can be read back.
 */
public class AnalyticsTracker {
    private final List<String> events = new ArrayList<>();

    /** The user left the screen with back or up. */
    public void trackBack() {
        track("back");
    }

    /** The user confirmed the screen's choice. */
    public void trackConfirm() {
        track("confirm");
    }

    /** The user typed an address and searched for it. */
    public void trackSearch(String street, String number, String city, String neighborhood, String reference) {
        track("search");
    }

    /** The user chose an address for the pick-up. */
    public void trackAddress(String street, String number, String city, String reference) {
        track("address");
    }

    private synchronized void track(String event) {
        events.add(event);
        a_2.b("Analytics event: %s", event);
    }

    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
