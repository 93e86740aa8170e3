package com.didi.map.setting.common;

/**
 * The stored navigation settings as the settings views read and write them.
 */
public interface IMapSettingPreferences {
    boolean getNavRemember();

    String getNavSelectedPath();

    int getNavDayNightMode();

    void setNavDayNightMode(int mode);

    boolean hasShowYandexNavTipsInOrder();

    void setShowYandexNavTipsInOrder(boolean shown);

    boolean hasShowYandexMapTipsInOrder();

    void setShowYandexMapTipsInOrder(boolean shown);
}
