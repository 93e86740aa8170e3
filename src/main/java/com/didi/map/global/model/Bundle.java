/*
 * A string-keyed store of arbitrary values backed by a HashMap that the constructor creates. The
 * put methods store values, and the typed getters return the caller's default when a key is
 * missing, holds null or holds another type. On a type mismatch they log a warning through
 * typeWarning.
 */
package com.didi.map.global.model;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class Bundle {

    private static final String TAG = "Bundle";

    /**
     * HashMap accepts null keys and values, and every getter treats a key mapped to null as
     * absent.
     */
    Map<String, Object> mMap = null;

    public Bundle() {
        mMap = new HashMap<String, Object>();
    }

    public void put(@Nullable String key, @Nullable Object value) {
        mMap.put(key, value);
    }

    /**
     * The cast is unchecked, so a wrong type does not fail here but where the caller uses the
     * result as T.
     */
    public <T> T get(@Nullable String key) {
        Object object = mMap.get(key);
        if(object == null) {
            return null;
        }
        return (T) object;
    }

    /**
     * Logs two warnings: one with the key, the actual class and the returned default, then one
     * with the exception; value must not be null, and the getters only call this after their null
     * check.
     */
    void typeWarning(String key, Object value, String className,
                     Object defaultValue, ClassCastException e) {
        SystemUtils.log(Log.WARN, TAG, "Key " + key + " expected " + className + " but value was a "
                + value.getClass().getName() + ".  The default value "
                + defaultValue + " was returned.", null, "com.didi.map.global.model.Bundle", 51);
        SystemUtils.log(Log.WARN, TAG, "Attempt to cast generated internal exception:", e, "com.didi.map.global.model.Bundle", 52);
    }

    void typeWarning(String key, Object value, String className,
                     ClassCastException e) {
        typeWarning(key, value, className, "<null>", e);
    }

    public void putInt(@Nullable String key, int value) {
        mMap.put(key, value);
    }

    /**
     * Example: after putString("k", "a"), getInt("k", 5) catches the failed cast, logs and returns
     * 5, while a missing key returns 5 without logging.
     */
    public int getInt(String key, int defaultValue) {
        Object o = mMap.get(key);
        if (o == null)
            return defaultValue;
        try {
            return (Integer)o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Short", defaultValue, e);
            return defaultValue;
        }
    }

    public void putString(@Nullable String key, String value) {
        mMap.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        Object o = mMap.get(key);
        if (o == null)
            return defaultValue;
        try {
            return (String)o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "String", defaultValue, e);
            return defaultValue;
        }
    }
}
