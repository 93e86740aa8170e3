package com.quavaro.v2.util;

import android.content.Context;

import b.a.a_2;

/** Counts the main screen's steps of calling a car (1 map shown, 2 call pressed, 3 call sent). */
public final class TrackingHelper {
    private TrackingHelper() {
    }

    public static void track(Context context, int step) {
        a_2.b("Call funnel step %d", step);
    }
}
