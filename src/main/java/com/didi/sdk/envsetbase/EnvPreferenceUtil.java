package com.didi.sdk.envsetbase;

import android.content.Context;

/**
 * Switches of the developer environment settings, kept in their own preferences file.
 */
public class EnvPreferenceUtil {

    static final String SP_NAME = "env_preference";

    /**
     * The switch's value; defaultValue when unset, unreadable or without a context.
     */
    public static boolean getBooleanSafely(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
