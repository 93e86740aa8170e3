package com.didi.map.setting.common;

import android.graphics.drawable.Drawable;

/**
 * A navigation app the user may pick: package, label, icon and whether it is installed.
 */
public class MapSettingAppInfo {
    public String pkgName;
    public String appLabel;
    public Drawable appIcon;
    public boolean isInstalled;

    public MapSettingAppInfo(String pkgName, String appLabel, Drawable appIcon, boolean isInstalled) {
        this.pkgName = pkgName;
        this.appLabel = appLabel;
        this.appIcon = appIcon;
        this.isInstalled = isInstalled;
    }
}
