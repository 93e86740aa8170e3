package com.didi.sdk.developermode;

import android.content.Context;

/**
 * Developer-mode switches, kept in their own preferences file.
 */
public class DevModePreference {

    static final String SP_NAME = "dev_mode_preference";

    static final String KEY_MIS_CONFIG_TEST = "mis_config_test";

    /**
     * True when the city config is to be asked for in its test form; off by default.
     */
    public static boolean getMisConfigTestFlag(Context context) {
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_MIS_CONFIG_TEST, false);
    }
}
