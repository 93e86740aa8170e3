package com.quavaro.passenger.v3.metrics

import android.os.SystemClock
import timber.log.Timber

/**
 * How long the app took from its start to the first pick-up screen shown: started with the
 * process, stopped (and logged) once.
 */
object StartupTimer {
    private val startedAt = SystemClock.elapsedRealtime()
    private var stoppedAt: Long? = null

    @JvmStatic
    fun stop() {
        if (stoppedAt == null) {
            stoppedAt = SystemClock.elapsedRealtime()
            Timber.d("Startup took %d ms", stoppedAt!! - startedAt)
        }
    }

    @JvmStatic
    fun elapsed(): Long? = stoppedAt?.let { it - startedAt }
}
