package util.log

import b.a.a_2

/** The ride setup's debug log: each line goes to the app's logging facade. */
object Logger {
    @JvmStatic
    fun log(message: String) = a_2.b(message)
}
