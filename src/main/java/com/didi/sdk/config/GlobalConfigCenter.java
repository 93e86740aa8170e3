package com.didi.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's global settings for the country it runs in, kept in shared preferences per country.
 */
public class GlobalConfigCenter {

    private static final GlobalConfigCenter INSTANCE = new GlobalConfigCenter();

    private SharedPreferences config;

    public static GlobalConfigCenter getConfigCenter() {
        return INSTANCE;
    }

    public void loadConfig(Context context, String country) {
        config = context.getSharedPreferences("global_config_" + country, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return config == null ? defValue : config.getString(key, defValue);
    }
}
