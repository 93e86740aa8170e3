package com.didi.sdk.fusionbridge;

/**
 * Values that the home screen shares with its web pages and business pages.
 */
public class FusionUtil {

    private static float sTopBarHeight;

    /** The home title bar's height in dp. */
    public static void setTopBarHeight(float heightDp) {
        sTopBarHeight = heightDp;
    }

    public static float getTopBarHeight() {
        return sTopBarHeight;
    }
}
