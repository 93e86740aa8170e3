package com.didi.oasis.utils;

import java.util.TimeZone;

/**
 * Time helpers of the order flow.
 */
public class TimeUtil {

    /** Offset of the device's time zone from UTC now, in minutes. */
    public static int getCurrentTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
