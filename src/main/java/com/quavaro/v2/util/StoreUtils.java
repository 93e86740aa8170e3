package com.quavaro.v2.util;

import android.app.Activity;

import com.quavaro.util.UpdateUtils;

/** Opens the app's page in the store, where it can be rated or updated. */
public final class StoreUtils {
    private StoreUtils() {
    }

    public static void openPlayStore(Activity activity) {
        UpdateUtils.openStore(activity);
    }
}
