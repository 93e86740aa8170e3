/*
 * Reads and writes named private SharedPreferences files, fetched through
 * SystemUtils.getSharedPreferences on every call with no caching. Each value type has a plain
 * getter, a Safe getter, and a setter. A Safe getter catches any exception from opening or
 * reading, prints its stack trace and returns the default. Setters commit with apply.
 */
package com.didi.global.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {
    private static final String TAG = SPUtil.class.getSimpleName();

    /**
     * Every helper below opens the file through here in MODE_PRIVATE, so the file is readable only
     * by this app.
     */
    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        return SystemUtils.getSharedPreferences(context, spName, Context.MODE_PRIVATE);
    }

    /**
     * Throws ClassCastException if the key holds another type; for example, a string saved with
     * setString and read here.
     */
    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        return getSharedPreferences(context, spName).getBoolean(key, defValue);
    }

    /**
     * ret starts as defValue, so any failure inside the try still returns the caller's default.
     */
    public static boolean getBooleanSafe(final Context context, final String spName,
                                         final String key, final boolean defValue) {
        boolean ret = defValue;
        try {
            ret = getBoolean(context, spName, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setBoolean(Context context, String spName, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value, but the disk write can be lost if the process dies
        // first.
        editor.apply();
    }

    /**
     * Same type rule as getBoolean: a long or float stored under key makes this throw, not
     * convert.
     */
    public static int getInt(Context context, String spName, String key, int defValue) {
        return getSharedPreferences(context, spName).getInt(key, defValue);
    }

    public static int getIntSafe(final Context context, final String spName, final String key,
                                 final int defValue) {
        int ret = defValue;
        try {
            ret = getInt(context, spName, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setInt(Context context, String spName, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A value saved with setInt is not widened here; reading it as long throws ClassCastException.
     */
    public static long getLong(Context context, String spName, String key, long defValue) {
        return getSharedPreferences(context, spName).getLong(key, defValue);
    }

    public static long getLongSafe(final Context context, final String spName, final String key,
                                   final long defValue) {
        long ret = defValue;
        try {
            ret = getLong(context, spName, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setLong(Context context, String spName, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static float getFloat(Context context, String spName, String key, float defValue) {
        return getSharedPreferences(context, spName).getFloat(key, defValue);
    }

    /**
     * Wraps getFloat so a mismatched type or open failure yields defValue rather than an
     * exception.
     */
    public static float getFloatSafe(final Context context, final String spName, final String key,
                                     final float defValue) {
        float ret = defValue;
        try {
            ret = getFloat(context, spName, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void setFloat(Context context, String spName, String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        // defValue is returned only when key is absent.
        return getSharedPreferences(context, spName).getString(key, defValue);
    }

    public static String getStringSafe(final Context context, final String spName,
                                       final String key, final String defValue) {
        String ret = defValue;
        try {
             ret = getString(context, spName, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Passing a null value removes key, so later reads return their defValue.
     */
    public static void setString(Context context, String spName, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context, spName).edit();
        editor.putString(key, value);
        editor.apply();
    }

}
