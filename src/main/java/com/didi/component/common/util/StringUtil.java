package com.didi.component.common.util;

/**
 * String checks of the ride components.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Null, empty, or only blanks. */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
