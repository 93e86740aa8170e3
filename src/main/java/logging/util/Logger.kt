package logging.util

import timber.log.Timber

/** The ride screen's log: debug lines and errors go to the app's logging facade. */
object Logger {
    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun error(throwable: Throwable, message: String) = Timber.e(throwable, message)
}
