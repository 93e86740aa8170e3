package com.quavaro.v2.utils;

import android.app.Activity;

import com.quavaro.util.UpdateUtils;

/** Starts the app's update: its page in the store. */
public final class UpdateHelper {
    private UpdateHelper() {
    }

    public static void startUpdate(Activity activity) {
        UpdateUtils.openStore(activity);
    }
}
