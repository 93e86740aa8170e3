package com.didiglobal.kotlinext

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs the action on the main thread: at once when called there, else posted to it. */
fun mainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mainHandler.post(action)
    }
}

/** Runs the action on the main thread after the delay (ms). */
fun delay(millis: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, millis)
}
