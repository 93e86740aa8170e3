package com.didi.sdk.config;

import android.content.Context;

/**
 * The app's global settings for the country it runs in. Nothing in this build reads them, so
 * loading keeps nothing.
 */
public class GlobalConfigCenter {

    private static final GlobalConfigCenter INSTANCE = new GlobalConfigCenter();

    public static GlobalConfigCenter getConfigCenter() {
        return INSTANCE;
    }

    public void loadConfig(Context context, String country) {
    }
}
