package com.didi.component.business.util;

/** Number and time formats of the ride pages' texts. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Two digits for 0 to 9 ("05"); other values as they are. */
    public static String formatZeroWhenLessThan10(long value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /** Seconds as minutes and seconds, "mm:ss" (125 gives "02:05"); negative values count as 0. */
    public static String formatTime(long seconds) {
        long s = Math.max(0, seconds);
        return formatZeroWhenLessThan10(s / 60) + ":" + formatZeroWhenLessThan10(s % 60);
    }
}
