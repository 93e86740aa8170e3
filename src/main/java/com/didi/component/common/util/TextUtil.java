package com.didi.component.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Text measures of the ride components.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** The width in pixels the text takes at the size (sp). */
    public static int getTextWidth(Context context, String text, int textSizeSp) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        return (int) Math.ceil(paint.measureText(text));
    }
}
