/*
 * Holds the string codes for the local navigator and five external map apps.
 */
package com.didi.map.setting.global;

public @interface NavType {

    String LOCAL_NAV = "0";
    String GOOGLE_NAV = "1";
    String WAZE = "2";
    String YANDEX_MAP = "3";
    String YANDEX_NAV = "4";
    String RU_2GIS = "5";
}
