package logging.util

import b.a.a_2

/** The ride screen's log: debug lines and errors go to the app's logging facade. */
object Logger {
    @JvmStatic
    fun debug(message: String) = a_2.b(message)

    @JvmStatic
    fun error(throwable: Throwable, message: String) = a_2.a(throwable, message)
}
