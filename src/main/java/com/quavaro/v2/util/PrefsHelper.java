package com.quavaro.v2.util;

import android.content.SharedPreferences;

/** The app's default preferences, under the name the main screen calls. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences() {
        return PreferencesUtils.getPreferences();
    }
}
