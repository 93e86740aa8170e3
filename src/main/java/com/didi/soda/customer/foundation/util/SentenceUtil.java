package com.didi.soda.customer.foundation.util;

/**
 * Text helpers for showing ids and codes.
 */
public final class SentenceUtil {

    private SentenceUtil() {
    }

    /** The text in groups of gap characters split by a space: "1234567890", 4 → "1234 5678 90". */
    public static String getGapFormatStr(String text, int gap) {
        if (text == null || gap <= 0) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i += gap) {
            if (i > 0) {
                out.append(' ');
            }
            out.append(text, i, Math.min(text.length(), i + gap));
        }
        return out.toString();
    }
}
