package com.didiglobal.vamos.comp.mapflow.util;

/** Number formats of the map bubbles. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Two digits for 0 to 9 ("05"); other values as they are. */
    public static String formatZeroWhenLessThan10(long value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }
}
