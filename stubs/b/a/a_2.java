// Timber's logging facade as present under its shrunk name (b.a.a): hands each call on to the
// real timber.log.Timber (b = debug, i = info, d = warning, a = error).
package b.a;

import timber.log.Timber;

public final class a_2 {
    private a_2() {
    }

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    /** Logs an error at debug level, as a method reference where errors are only noted. */
    public static void b(Throwable t) {
        Timber.d(t);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void a(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
