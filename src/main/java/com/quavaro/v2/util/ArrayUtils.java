/*
 * Slices and joins long and object arrays: the slice methods pass straight to Arrays.copyOfRange,
 * and each concat sums all lengths first, then copies every array after the previous one.
 */
package com.quavaro.v2.util;

import java.util.Arrays;

/**
 * Array slices and joins used when parcelling payment methods.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static long[] copyOfRange(long[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static <T> T[] copyOfRange(T[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    /** The first array followed by each of the others; null arrays add nothing. */
    public static long[] concat(long[] first, long[]... rest) {
        // The first pass sizes the result so only one array is allocated; first itself must not be
        // null.
        int length = first.length;
        for (long[] array : rest) length += array == null ? 0 : array.length;
        // Arrays.copyOf puts first at the front and pads the rest, which the loop fills; {1,2}
        // with {3} and null gives length 3, then {1,2,3}.
        long[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        for (long[] array : rest) {
            if (array == null) continue;
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    @SafeVarargs
    public static <T> T[] concat(T[] first, T[]... rest) {
        int length = first.length;
        for (T[] array : rest) length += array == null ? 0 : array.length;
        // Copying from first gives the result first's runtime component type.
        T[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        for (T[] array : rest) {
            if (array == null) continue;
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
