package com.didi.map.global.flow.utils;

/**
 * Drawing order of the map flow's layers: a higher level is drawn over a lower one.
 */
public final class ZIndexUtil {

    private static final int STEP = 10;

    private ZIndexUtil() {
    }

    public static int getZIndex(int level) {
        return level * STEP;
    }
}
