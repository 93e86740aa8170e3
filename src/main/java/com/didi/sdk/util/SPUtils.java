/*
 * Stores and reads single values in the private preferences file share_data; put dispatches on the
 * value's runtime type and get on the default's, so a read must pass a default of the type that
 * was written. Writes go through apply, so put returns before anything reaches disk.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one shared preferences file; the default value's type picks the getter.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    /** Writes the value (null removes the key); true once the write is handed to the store. */
    public static boolean put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as its toString text, so get later returns a String, not
            // the original type.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes the file in the background; no failure is
        // reported, hence the constant true.
        editor.apply();
        return true;
    }

    /**
     * The stored value, or defaultValue when absent or stored with another type.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        try {
            if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            // A null default, or a default of a type not listed above, falls back to the raw
            // stored value, whatever type it was written with.
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
