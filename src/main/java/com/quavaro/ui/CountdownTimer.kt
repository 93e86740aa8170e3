package com.quavaro.ui

import android.os.CountDownTimer

/** Counts [millis] down on the main thread, calling [onTick] with the time left about every 100 ms. */
class CountdownTimer(private val millis: Long, private val onTick: (Long) -> Unit) {
    private var timer: CountDownTimer? = null

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millis, TICK) {
            override fun onTick(millisUntilFinished: Long) = this@CountdownTimer.onTick(millisUntilFinished)

            override fun onFinish() = this@CountdownTimer.onTick(0)
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val TICK = 100L
    }
}
