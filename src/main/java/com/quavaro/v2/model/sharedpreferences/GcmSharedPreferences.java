/*
 * Keeps a GCM registration id, the app version number it was stored under, and a flag for whether
 * it has reached the server, all in the private "GCM" SharedPreferences file. storeRegistrationId
 * writes all three together and resets the flag to false, so a newly stored id counts as unsent
 * until setSentToApi is called. getRegistrationId returns a stored id only when its version stamp
 * equals 303 and otherwise returns an empty string. Every write uses apply, so it is committed
 * asynchronously.
 */
package com.quavaro.v2.model.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavaro.AppContext;

public class GcmSharedPreferences {

    private static final String PROPERTY_REG_ID = "registrationId";

    private static final String PROPERTY_REG_SENT_TO_SERVER = "sentToServer";

    private static final String PROPERTY_APP_VERSION = "appVersion";

    private static final String PREFERENCES_NAME = "GCM";

    public static boolean isSentToApi() {
        SharedPreferences prefs = getSharedPreferences();
        return prefs.getBoolean(PROPERTY_REG_SENT_TO_SERVER, false);
    }

    public static void setSentToApi() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PROPERTY_REG_SENT_TO_SERVER, true);
        editor.apply();
    }

    public static void setNotSentToApi() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PROPERTY_REG_SENT_TO_SERVER, false);
        editor.apply();
    }

    public static void storeRegistrationId(String regId) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // Version stamp compared in isRegistrationCurrent; the two 303 literals must change
        // together, or every stored id reads back as empty.
        editor.putInt(PROPERTY_APP_VERSION, 303);
        // Storing a new id always clears the sent flag, so isSentToApi is false until the new id
        // is reported and setSentToApi runs.
        editor.putBoolean(PROPERTY_REG_SENT_TO_SERVER, false);
        editor.apply();
    }

    public static String getRegistrationId() {
        final SharedPreferences prefs = getSharedPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        // An empty id is returned as is, and a non-empty id only when its version matches. For
        // example, an id stored with version 302 yields "".
        if (TextUtils.isEmpty(registrationId) || isRegistrationCurrent(prefs)) {
            return registrationId;
        } else return "";
    }

    /**
     * A missing version key reads as Integer.MIN_VALUE, so an id saved without a version stamp is
     * never treated as current.
     */
    private static boolean isRegistrationCurrent(SharedPreferences prefs) {
        // A stored registration ID is only kept for the app version that stored it.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        return registeredVersion == 303;
    }

    private static SharedPreferences getSharedPreferences() {
        // Depends on AppContext already holding a context; every accessor reopens the same named
        // file through this method.
        return AppContext.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
