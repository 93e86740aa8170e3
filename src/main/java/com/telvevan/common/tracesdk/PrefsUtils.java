/*
 * Keeps a running count of trace items for the current calendar day in shared preferences. Both
 * public methods read one string key whose first eight characters are the date and whose remainder
 * is the count. Adding rewrites the key. Reading only reports that count when the stored date is
 * today.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrefsUtils {
    private static final String PREFERENCE_NAME = "trace_sdk_pref";
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    // The stored value is the date (yyyyMMdd) followed directly by the count for that day.
    public static long addTraceCountToday(Context context, int num) {
        String today = FORMAT_DATE.format(new Date());

        SharedPreferences prefs = SystemUtils.getSharedPreferences(context, PREFERENCE_NAME, 0);
        String value = prefs.getString("trace_count_today", "");

        String date = value.length() > 8 ? value.substring(0, 8) : "";

        // Both the date and count need more than eight characters, so an empty or date-only value
        // counts as zero.
        long count = value.length() > 8 ? parseLongNoException(value.substring(8)) : 0;

        // If the stored count for today is 12 and num is 3, the result is 15. Any other date or an
        // empty value restarts the count at num.
        if (TextUtils.equals(today, date)) {
            count += num;
        } else {
            count = num;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("trace_count_today", today + count);
        editor.apply();

        return count;
    }

    public static long getTraceItemCountToday(Context context) {
        String today = FORMAT_DATE.format(new Date());

        String value = SystemUtils.getSharedPreferences(context, PREFERENCE_NAME, 0).getString(
            "trace_count_today", "");

        String date = value.length() > 8 ? value.substring(0, 8) : "";

        long count = value.length() > 8 ? parseLongNoException(value.substring(8)) : 0;

        // A count from an earlier day reads as zero but stays stored until the next add.
        if (TextUtils.equals(today, date)) {
            return count;
        }

        return 0;
    }

    private static long parseLongNoException(String input) {

        try {
            // A non-numeric or overflowing suffix is treated as zero.
            return Long.parseLong(input);
        } catch (Exception ex) {
        }

        return 0;
    }

}
