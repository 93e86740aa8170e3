package com.didiglobal.oasis.common.constant;

/**
 * Server hosts of the oasis RPC requests (placeholder hosts; the request library stand-in
 * answers them).
 */
public class HostConstants {

    private static final String HOST_COMMON = "https://common.rides.example";
    private static final String HOST_API = "https://api.rides.example";
    private static final String HOST_MAP = "https://api.example";

    public static String getHostCommon() {
        return HOST_COMMON;
    }

    public static String getHostApi() {
        return HOST_API;
    }

    public static String getHostMap() {
        return HOST_MAP;
    }
}
