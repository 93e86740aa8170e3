// RxJava 1's operator helper as present under its shrunk name (rx.c.b.ad, a = wrap the source so
// that it is subscribed as a plain Observable): hands on to the real rx.Observable.
package rx.c.b;

import rx.Observable;

public final class ad {
    private ad() {
    }

    public static <T> Observable<T> a(Observable<T> source) {
        return source.asObservable();
    }
}
