// RxJava 1's Subscriptions as present under its shrunk name (rx.j.e, a = empty): hands on to the
// real rx.subscriptions.Subscriptions.
package rx.j;

import rx.k;
import rx.subscriptions.Subscriptions;

public final class e {
    private e() {
    }

    public static k a() {
        return k.Wrapper.of(Subscriptions.empty());
    }
}
