package com.didi.component.business.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Driver names and order times as the ride cards show them, in the device's locale.
 */
public final class I18NUtils {

    private I18NUtils() {
    }

    /** The driver's name as given, trimmed; a name made of spaces only gives "". */
    public static String getDriverName(String name) {
        return TextUtils.isEmpty(name) ? "" : name.trim();
    }

    /** "14:05" for the time in milliseconds. */
    public static String getHourMinute(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    /** "Mar 5 14:05". */
    public static String getMonthDayAndHourMinute(long timeMillis) {
        return format("MMM d HH:mm", timeMillis);
    }

    /** "2024-03-05 14:05". */
    public static String getTimeAllDate(long timeMillis) {
        return getTimeAllDate(timeMillis, false);
    }

    /** The full date and time; with seconds when asked. A time in seconds is taken as such. */
    public static String getTimeAllDate(long time, boolean withSeconds) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return format(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", millis);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
