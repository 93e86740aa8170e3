/*
 * Wraps the private shared-preferences file poi_store behind one lazily made instance; each write
 * uses apply, so it returns at once and reaches disk later.
 */
package com.sdk.poibase.store;

import android.content.Context;
import android.content.SharedPreferences;

/** The POI module's small key-value store, kept in the app's shared preferences. */
public class PoiStore {
    private static PoiStore sInstance;
    private final SharedPreferences mPrefs;

    private PoiStore(Context context) {
        mPrefs = context.getSharedPreferences("poi_store", Context.MODE_PRIVATE);
    }

    /**
     * The instance stays null until a non-null context arrives; the application context is kept so
     * that no activity is held.
     */
    public static synchronized PoiStore getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new PoiStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as null here and as 0 from getLong.
        return mPrefs.getString(key, null);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return mPrefs.getLong(key, 0L);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
