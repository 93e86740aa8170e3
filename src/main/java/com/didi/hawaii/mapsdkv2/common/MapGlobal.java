package com.didi.hawaii.mapsdkv2.common;

/**
 * Global variables for maps.
 */
public class MapGlobal {

    /**
     * A public mutable static with no synchronisation; it is 0 until assigned.
     */
    public static int curLanguage;
}
