package com.didi.travel.psnger.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Text checks of the order SDK.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** Empty, blank or the text "null". */
    public static boolean isEmpty(CharSequence text) {
        if (text == null) {
            return true;
        }
        String trimmed = text.toString().trim();
        return trimmed.length() == 0 || "null".equalsIgnoreCase(trimmed);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Width in pixels of the text drawn at the size. */
    public static float getTextWidth(Context context, String text, float textSizePx) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }
}
