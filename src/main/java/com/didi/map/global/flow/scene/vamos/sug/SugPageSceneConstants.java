/*
 * Defines integer codes for suggestion scenes and maps each code to a page name string through
 * getPageStringValue. The codes come in driver and passenger pairs for home, conf and piconf, plus
 * a setting scene and a default scene.
 */
package com.didi.map.global.flow.scene.vamos.sug;

public class SugPageSceneConstants {
    /**
     * Codes 2015 to 2021 run in sequence, with each driver code one below its passenger partner;
     * 2111 stands apart.
     */
    public static final int VAMOS_SUG_HOME_SCENE_DRIVER = 2015;
    public static final int VAMOS_SUG_HOME_SCENE_PASSENGER = 2016;

    public static final int VAMOS_SUG_CONF_SCENE_DRIVER = 2017;
    public static final int VAMOS_SUG_CONF_SCENE_PASSENGER = 2018;

    public static final int VAMOS_SUG_PICONF_SCENE_DRIVER = 2019;
    public static final int VAMOS_SUG_PICONF_SCENE_PASSENGER = 2020;

    public static final int VAMOS_SUG_SETTING_SCENE = 2021;

    public static final int VAMOS_SUG_SCENE = 2111;

    /**
     * Passenger codes map to names ending in "rider", so 2016 returns "sug_home_vamos_rider".
     */
    public static String getPageStringValue(int modelValue) {
        switch (modelValue) {
            case VAMOS_SUG_HOME_SCENE_DRIVER:
                return "sug_home_vamos_driver";
            case VAMOS_SUG_HOME_SCENE_PASSENGER:
                return "sug_home_vamos_rider";
            case VAMOS_SUG_CONF_SCENE_DRIVER:
                return "sug_conf_vamos_driver";
            case VAMOS_SUG_CONF_SCENE_PASSENGER:
                return "sug_conf_vamos_rider";
            case VAMOS_SUG_PICONF_SCENE_DRIVER:
                return "sug_piconf_vamos_driver";
            case VAMOS_SUG_PICONF_SCENE_PASSENGER:
                return "sug_piconf_vamos_rider";
            case VAMOS_SUG_SETTING_SCENE:
                return "sug_setting";
            case VAMOS_SUG_SCENE:
                return "sug_vamos_default";
            // Any unmapped code, such as 0 or 2022, yields an empty string rather than null, so
            // callers must check for it themselves.
            default:
                return "";
        }
    }
}
