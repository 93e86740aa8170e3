/*
 * Reads and writes string and int values in one private SharedPreferences file named by NAME,
 * fetched through SystemUtils.getSharedPreferences on every call; callers pass one of the KEY_
 * constants and a Context.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class SpUtills {

    private static final String NAME = "ns_config";

    public static final String KEY_CONFIG = "config";

    public static final String KEY_NEW_CONFIG = "new_config";

    public static final String KEY_CACHE_NUMBER = "cacheNumber";

    @Deprecated
    public static final String KEY_CACHE_CALLED_NUMBER = "cacheCalledNumber";

    public static final String KEY_ORDER_ID = "key_order_id";

    public static final String KEY_BUSINESS_ID = "key_business_id";

    public static final String KEY_MODIFY_TEL = "ns_modify_tel";

    public static final String KEY_TECH_DIALOG_SHOW_TIMES = "ns_tech_show_times";

    public static final int DEFAULT_VALUE_ZERO = 0;
    public static void push(String key, String value, Context context) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();//异步修改不需要返回值
    }

    public static String get(String key, Context context) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, NAME, Context.MODE_PRIVATE);
        // Returns null for a key that was never stored.
        return sp.getString(key, null);
    }

    public static void pushInt(String key, int value, Context context) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();//异步修改不需要返回值
    }

    public static int getInt(String key, Context context) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context, NAME, Context.MODE_PRIVATE);
        // A missing key reads as DEFAULT_VALUE_ZERO. A key must be read with the type it was
        // written with, since SharedPreferences fails when the stored type differs.
        return sp.getInt(key, DEFAULT_VALUE_ZERO);
    }

    public static void addOne(String key, Context context) {
        // Reads, then writes, so a missing count becomes 1. Because apply updates the in-memory
        // values at once, a following getInt sees the new count before it reaches disk.
        pushInt(key, getInt(key, context) + 1, context);
    }
}
