// RxJava 1's BlockingObservable as present under its shrunk name (rx.d.a, a(observable) = from,
// a() = first item or null): hands on to the real rx.observables.BlockingObservable.
package rx.d;

import rx.Observable;
import rx.observables.BlockingObservable;

public final class a_2<T> {
    private final BlockingObservable<T> blocking;

    private a_2(BlockingObservable<T> blocking) {
        this.blocking = blocking;
    }

    public static <T> a_2<T> a(Observable<? extends T> source) {
        return new a_2<>(BlockingObservable.from(source.map(x -> (T) x)));
    }

    public T a() {
        return blocking.firstOrDefault(null);
    }
}
