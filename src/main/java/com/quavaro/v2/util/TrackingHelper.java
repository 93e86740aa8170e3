package com.quavaro.v2.util;

import android.content.Context;

import timber.log.Timber;

/** Counts the main screen's steps of calling a car (1 map shown, 2 call pressed, 3 call sent). */
public final class TrackingHelper {
    private TrackingHelper() {
    }

    public static void track(Context context, int step) {
        Timber.d("Call funnel step %d", step);
    }
}
