package com.quavaro.util

import java.text.DateFormat
import java.util.Date

/**
 * Dates as the screens show them: [nowText] for a moment less than a minute ago, otherwise the
 * date in the default locale's medium style, with the short time when [withTime] is set.
 */
object DateFormatter {
    private const val NOW_MILLIS = 60_000L

    @JvmStatic
    @JvmOverloads
    fun format(date: Date, nowText: String, withTime: Boolean, now: Long = System.currentTimeMillis()): String {
        val age = now - date.time
        if (age in 0 until NOW_MILLIS) return nowText
        val format = if (withTime) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        else DateFormat.getDateInstance(DateFormat.MEDIUM)
        return format.format(date)
    }
}
