package com.didi.component.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Text measures of the ride cards.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** Width in pixels of the text at the text size (px, as Paint takes it); 0 for no text. */
    public static int getTextWidth(Context context, String text, int textSizePx) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return (int) Math.ceil(paint.measureText(text));
    }
}
