// Stand-in for the payment SDK's text helper: parts of a text in {braces} take the highlight colour.
package com.didi.payment.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class TextHighlightUtil {
    private TextHighlightUtil() {
    }

    /**
     * The text with its braces removed, drawn in normalColor, and each part that stood in
     * braces drawn in highlightColor.
     */
    public static CharSequence highlight(String text, int normalColor, int highlightColor) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (text == null) {
            return out;
        }
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            int close = open < 0 ? -1 : text.indexOf('}', open);
            if (open < 0 || close < 0) {
                append(out, text.substring(i), normalColor);
                break;
            }
            append(out, text.substring(i, open), normalColor);
            append(out, text.substring(open + 1, close), highlightColor);
            i = close + 1;
        }
        return out;
    }

    private static void append(SpannableStringBuilder out, String part, int color) {
        int start = out.length();
        out.append(part);
        out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
