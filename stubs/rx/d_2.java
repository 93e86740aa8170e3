// RxJava 1's Observable factory as present under its shrunk name (rx.d, a = just): hands on to
// the real rx.Observable.
package rx;

public final class d_2 {
    private d_2() {
    }

    public static <T> Observable<T> a(T value) {
        return Observable.just(value);
    }
}
