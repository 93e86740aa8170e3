/*
 * Parses a color string into an int, adding a leading "#" when it is missing and falling back to
 * the given default on any failure, including a null string.
 */
package com.didiglobal.oasis.common.utils;

import android.graphics.Color;

public class ColorUtils {

    private ColorUtils() {
    }

    public static int parseColorSafely(String colorString, int defaultColor) {
        int parseColor = defaultColor;
        try {
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            parseColor = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseColor;
    }
}
