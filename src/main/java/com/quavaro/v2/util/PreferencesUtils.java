package com.quavaro.v2.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavaro.v2.UserApp;

/** The app's default preferences (the review prompt flag and the like). */
public final class PreferencesUtils {
    private PreferencesUtils() {
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(UserApp.getContext());
    }
}
