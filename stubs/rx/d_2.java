// RxJava 1's Observable as present under its shrunk name (rx.d): a(value) is just, and on an
// instance a(onNext, onError) is subscribe (giving the shrunk Subscription rx.k) and b(action)
// doOnNext. It is a real rx.Observable, handing each call on to the source it wraps.
package rx;

import rx.functions.Action1;

public class d_2<T> extends Observable<T> {
    protected d_2(final Observable<T> source) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** [source] under the shrunk type. */
    public static <T> d_2<T> wrap(Observable<T> source) {
        return source instanceof d_2 ? (d_2<T>) source : new d_2<>(source);
    }

    public static <T> Observable<T> a(T value) {
        return Observable.just(value);
    }

    public k a(Action1<? super T> onNext, Action1<Throwable> onError) {
        return k.Wrapper.of(subscribe(onNext, onError));
    }

    public d_2<T> b(Action1<? super T> action) {
        return wrap(doOnNext(action));
    }
}
