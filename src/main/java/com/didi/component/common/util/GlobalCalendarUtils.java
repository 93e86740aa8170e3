package com.didi.component.common.util;

import android.content.Context;
import android.text.format.DateUtils;

/** Dates of orders as the cards show them. */
public final class GlobalCalendarUtils {

    private GlobalCalendarUtils() {
    }

    /** The day and time of the moment (milliseconds), in the device's locale and 12/24 h setting. */
    public static String getTimeDescribe(long time, Context context) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
