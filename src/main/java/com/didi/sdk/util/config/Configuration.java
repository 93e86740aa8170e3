/*
 * Shared static settings: a drive product id, an avatar radius and a charset name.
 */
package com.didi.sdk.util.config;

public class Configuration {
    public final static int PRODUCT_ID_DRIVE = 261;
    public static int AVATAR_RADIUS = 5;

    /** 字节编码方式 */
    public static String CHARSET_ENCODING = "UTF-8";
}
