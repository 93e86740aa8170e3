package com.didi.map.global.sctx;

/**
 * Tag strings shared by the logging and event-tracking code.
 */
public class Constants {
    /**
     * 埋点相关的 tag
     */
    public static final String OMEGA_TAG = "OMEGA";

    /**
     * 内部打印日志 使用的 tag
     */
    public static final String COMMON_TAG = "TAG_SCTX";

    /**
     * service 相关的 tag
     */
    public static final String SERVICE_TAG = "SERVICE";
}
