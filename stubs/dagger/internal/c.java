// Dagger's Preconditions as present under its shrunk name (dagger.internal.c, a =
// checkNotNull): hands on to the real dagger.internal.Preconditions.
package dagger.internal;

public final class c {
    private c() {
    }

    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
