// Timber's logging facade as present under its shrunk name (b.a.a) in the files that kept it:
// hands each call on to the real timber.log.Timber (b = debug, e = error).
package b.a;

import timber.log.Timber;

public final class a {
    private a() {
    }

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }
}
