/*
 * Process-wide singleton over one private SharedPreferences file that holds the navigation
 * settings. Writes use apply, so getters see a new value at once while the disk write happens
 * asynchronously. The package-private getInt and putInt let other classes in this package keep
 * extra keys in the same file.
 */
package com.didi.map.setting.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored navigation settings: the chosen app (package and label), whether to remember the
 * choice, and whether the choice popup is showing.
 */
public final class MapSettingSP {

    private static final String SP_NAME = "map_setting_nav";
    private static final String KEY_REMEMBER = "nav_remember";
    private static final String KEY_PKG = "nav_selected_pkg";
    private static final String KEY_LABEL = "nav_selected_label";
    private static final String KEY_WINDOW_SHOW = "nav_window_show";

    /**
     * volatile plus the double-checked locking in getInstance yields one instance; the first
     * caller's context decides it, and later contexts are ignored.
     */
    private static volatile MapSettingSP sInstance;
    private final SharedPreferences sp;

    private MapSettingSP(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static MapSettingSP getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MapSettingSP.class) {
                if (sInstance == null) {
                    sInstance = new MapSettingSP(context);
                }
            }
        }
        return sInstance;
    }

    public boolean getNavRemember() {
        return sp.getBoolean(KEY_REMEMBER, false);
    }

    public void setNavRemember(boolean remember) {
        sp.edit().putBoolean(KEY_REMEMBER, remember).apply();
    }

    /**
     * Package and label are written in one edit, so they change together.
     */
    public void setNavSelectedPath(String pkgName, String label) {
        sp.edit().putString(KEY_PKG, pkgName).putString(KEY_LABEL, label).apply();
    }

    public String getNavSelectedPath() {
        // Returns an empty default when nothing has been chosen, so comparing it with a package
        // name finds no match.
        return sp.getString(KEY_PKG, "");
    }

    public String getNavSelectedLabel() {
        return sp.getString(KEY_LABEL, "");
    }

    int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean isWindowShow() {
        return sp.getBoolean(KEY_WINDOW_SHOW, false);
    }

    public void setWindowShow(boolean show) {
        sp.edit().putBoolean(KEY_WINDOW_SHOW, show).apply();
    }
}
