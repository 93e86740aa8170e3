/*
 * Lists the navigation apps named in a fixed table. For each one it asks PackageManager whether
 * the app is installed and, if so, fetches its icon. getInstalledAppInfoList filters that full
 * list down to the installed entries and keeps the table order.
 */
package com.didi.map.setting.common.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.didi.map.setting.common.MapSettingAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation apps known to the settings, in their fixed order, with the installed ones
 * marked.
 */
public class MapSettingModel {

    /**
     * Each entry is a package name followed by its label; this order is the order of both returned
     * lists.
     */
    private static final String[][] NAV_APPS = {
            {"com.google.android.apps.maps", "Google Maps"},
            {"com.waze", "Waze"},
            {"ru.yandex.yandexnavi", "Yandex.Navi"},
    };

    private final Context mContext;

    public MapSettingModel(Context context) {
        mContext = context;
    }

    /** All known apps. */
    public List<MapSettingAppInfo> getAllAppInfoList() {
        List<MapSettingAppInfo> list = new ArrayList<>();
        PackageManager pm = mContext.getPackageManager();
        for (String[] app : NAV_APPS) {
            Drawable icon = null;
            boolean installed;
            try {
                // NameNotFoundException marks the app as not installed and leaves its icon null.
                ApplicationInfo ai = pm.getApplicationInfo(app[0], 0);
                icon = pm.getApplicationIcon(ai);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            list.add(new MapSettingAppInfo(app[0], app[1], icon, installed));
        }
        return list;
    }

    /** The installed apps only. */
    public List<MapSettingAppInfo> getInstalledAppInfoList() {
        List<MapSettingAppInfo> list = new ArrayList<>();
        // Queries the package manager afresh through getAllAppInfoList on every call, so installs
        // and removals since the last call are reflected.
        for (MapSettingAppInfo info : getAllAppInfoList()) {
            if (info.isInstalled) {
                list.add(info);
            }
        }
        return list;
    }
}
