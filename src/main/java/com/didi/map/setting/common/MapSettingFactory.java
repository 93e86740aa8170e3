/*
 * Adapts the MapSettingSP singleton to IMapSettingPreferences. The remember flag and the selected
 * package pass straight through. The day/night mode and the two Yandex tips flags are stored as
 * ints in the same preferences file, under keys defined only here.
 */
package com.didi.map.setting.common;

import android.content.Context;

/**
 * Gives the settings views the stored navigation settings.
 */
public final class MapSettingFactory {

    private MapSettingFactory() {
    }

    public static IMapSettingPreferences createMapPreferences(Context context) {
        // The singleton is captured once, so every adapter returned reads and writes the same
        // stored settings.
        final MapSettingSP sp = MapSettingSP.getInstance(context);
        return new IMapSettingPreferences() {
            @Override
            public boolean getNavRemember() {
                return sp.getNavRemember();
            }

            @Override
            public String getNavSelectedPath() {
                return sp.getNavSelectedPath();
            }

            @Override
            public int getNavDayNightMode() {
                // Returns 0 when no mode has been stored yet.
                return sp.getInt("nav_day_night_mode", 0);
            }

            @Override
            public void setNavDayNightMode(int mode) {
                sp.putInt("nav_day_night_mode", mode);
            }

            @Override
            public boolean hasShowYandexNavTipsInOrder() {
                // The flags are stored as 1 or 0; any value other than 1, including a missing key
                // (default 0), reads as not shown.
                return sp.getInt("yandex_nav_tips_shown", 0) == 1;
            }

            @Override
            public void setShowYandexNavTipsInOrder(boolean shown) {
                sp.putInt("yandex_nav_tips_shown", shown ? 1 : 0);
            }

            @Override
            public boolean hasShowYandexMapTipsInOrder() {
                return sp.getInt("yandex_map_tips_shown", 0) == 1;
            }

            @Override
            public void setShowYandexMapTipsInOrder(boolean shown) {
                sp.putInt("yandex_map_tips_shown", shown ? 1 : 0);
            }
        };
    }
}
