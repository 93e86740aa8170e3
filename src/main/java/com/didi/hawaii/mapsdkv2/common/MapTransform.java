package com.didi.hawaii.mapsdkv2.common;

/**
 * Coordinates transformation related at CPU side.
 */
public class MapTransform {
    /**
     * Make rotate degree in range "[0, 360)".
     */
    public static float normalizeRotate(float degree) {
        // Java's % keeps the sign of the dividend, so -90 gives -90 here, and adding 360 turns it
        // into 270.
        degree %= 360f;
        if (degree < 0f) {
            degree += 360f;
        }
        return degree;
    }
}
