package com.didi.sdk.map.mappoiselect.util;

/**
 * Z-order of the departure page's map elements: a level above the map part's own elements, so
 * that a higher level draws on top.
 */
public class ZIndexUtil {
    private static final int BASE = 100;

    public static int getZIndex(int level) {
        return BASE + level;
    }
}
