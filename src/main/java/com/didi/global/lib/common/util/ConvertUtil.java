/*
 * Turns strings into an int or a color, returning the given default on empty or unparsable input
 * instead of throwing.
 */
package com.didi.global.lib.common.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ConvertUtil {

    public static int string2Int(String s, int defValue) {
        if (TextUtils.isEmpty(s)) {
            return defValue;
        } else {
            try {
                // No trimming: "12" gives 12, but " 12" or "1.5" gives defValue.
                return Integer.parseInt(s);
            } catch (Exception e) {
                return defValue;
            }
        }
    }

    public static int string2Color(String colorString, int defColor) {
        int color = defColor;
        if (TextUtils.isEmpty(colorString)) {
            return defColor;
        }
        try {
            // On a string Color.parseColor rejects, such as "#12", color keeps defColor.
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

}
