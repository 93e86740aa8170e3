package com.didi.sdk.util;

/**
 * String checks.
 */
public class TextUtil {

    /**
     * True for null, "" and strings of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True when the text is one or more ASCII digits.
     */
    public static boolean isDigit(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
