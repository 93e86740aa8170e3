package com.didi.sdk.apm.utils;

/**
 * Null checks of the shell's APM utilities.
 */
public final class Objects {

    private Objects() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean nonNull(Object o) {
        return o != null;
    }

    /** The object itself; a NullPointerException when it is null. */
    public static <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }
}
