package com.quavaro.v2.view.activity;

import android.app.Activity;

import com.quavaro.v2.UserApp;

/** Notes the screen the user is on, for code that needs the current activity. */
final class ActivityTracker {
    private ActivityTracker() {
    }

    static void track(Activity activity) {
        UserApp.setLastActivity(activity);
    }
}
