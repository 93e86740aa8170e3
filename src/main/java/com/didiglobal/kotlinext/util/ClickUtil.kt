package com.didiglobal.kotlinext.util

import android.os.SystemClock

/**
 * Guards against double taps: a tap counts only if the last counted one is older than the interval.
 */
object ClickUtil {

    private const val DEFAULT_INTERVAL = 500L

    private var lastClick = 0L

    @JvmStatic
    @JvmOverloads
    fun isClickAvalible(intervalMills: Long = DEFAULT_INTERVAL): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMills) {
            return false
        }
        lastClick = now
        return true
    }
}
