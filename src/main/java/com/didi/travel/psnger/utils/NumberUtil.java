package com.didi.travel.psnger.utils;

/** Numbers read from server strings. */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** The string's int value; 0 when it is empty or no number. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The string's long value; 0 when it is empty or no number. */
    public static long strToLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
