package util.log

import timber.log.Timber

/** The ride setup's debug log: each line goes to the app's logging facade. */
object Logger {
    @JvmStatic
    fun log(message: String) = Timber.d(message)
}
