package com.didi.component.common.util;

/**
 * Flags packed in an int (such as an order's button control).
 */
public final class BitUtil {

    private BitUtil() {
    }

    /** Whether the bit at the index (0 = lowest) is set. */
    public static boolean value_bit(int value, int bit) {
        return ((value >> bit) & 1) == 1;
    }
}
