package com.didi.soda.customer.foundation.util;

/**
 * Text checks of the food-delivery pages.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or blank text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
