// RxJava 1's BehaviorSubject as present under its shrunk name (rx.i.a, i = create): a subject
// that replays the latest item to each new subscriber, handing on to the real BehaviorSubject.
package rx.i;

import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public final class a_2<T> extends Subject<T, T> {
    private final BehaviorSubject<T> subject;

    private a_2(final BehaviorSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subject.unsafeSubscribe(subscriber);
            }
        });
        this.subject = subject;
    }

    public static <T> a_2<T> i() {
        return new a_2<>(BehaviorSubject.<T>create());
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }
}
