package com.quavaro.v2.util;

import android.app.Activity;

import com.quavaro.util.UpdateUtils;

/** Opens the app's page in the store (to rate or update it). */
public final class AppStoreHelper {
    private AppStoreHelper() {
    }

    public static void openStore(Activity activity) {
        UpdateUtils.openStore(activity);
    }
}
