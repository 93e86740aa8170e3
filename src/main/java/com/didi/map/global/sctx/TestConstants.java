/*
 * Mutable static switches, where DATA_SOURCE picks between MOCK_DATA (0) and ORA_DATA (1) and
 * starts at ORA_DATA.
 */
package com.didi.map.global.sctx;

public class TestConstants {

    public static int MOCK_DATA = 0;

    public static int ORA_DATA = 1;


    public static int DATA_SOURCE = ORA_DATA;
    /**
     * 默认存活时间
     */
    public static int DEFAULT_SERVE_SURVIVAL_TIME = 0;
    /**
     * 是否默认使用新版本
     */
    public static boolean DEFAULT_USE_NEW_VERSION = false;
}
