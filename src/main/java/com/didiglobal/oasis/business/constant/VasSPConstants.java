/*
 * Constant strings for one stored key-value namespace (Names) and the keys kept under it (Keys),
 * which cover driver and passenger home-screen flags, a cached static config and the last login
 * role.
 */
package com.didiglobal.oasis.business.constant;

public class VasSPConstants {

    /**
     * 命名空间，不要随意改动！
     */
    public static class Names {
        /**
         * The key strings in Keys share the vas_sp_key_ prefix and are paired with this one
         * namespace.
         */
        public static final String SP_HOME = "vas_sp_home"; //首页使用的SP

    }

    /**
     * key
     */
    public static class Keys {
        public static final String SP_KEY_HOME_DRV_NEARBY = "vas_sp_key_home_drv_nearby";//司机侧，附近未上车

        public static final String SP_KEY_HOME_DRV_INTERCITY = "vas_sp_key_home_drv_intercity";//司机侧，城际未行程

        public static final String SP_KEY_HOME_PAX_WELCOME_SHOWN = "vas_sp_key_home_pax_welcome_shown";//乘客侧，是否进入过欢迎页
        public static final String SP_KEY_HOME_DRV_INDEX = "vas_sp_key_home_drv_index"; //司机侧，是否进入过首页

        public static final String SP_KEY_STATIC_CONFIG = "vas_sp_key_static_config"; //Vas端静态配置信息缓存
        public static final String SP_KEY_HOME_LAST_ROLE = "vas_sp_key_home_last_role"; //上一次登录角色
    }
}
