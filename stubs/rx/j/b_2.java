// RxJava 1's CompositeSubscription as present under its shrunk name (rx.j.b, a = add): hands each
// call on to a real rx.subscriptions.CompositeSubscription.
package rx.j;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class b_2 implements Subscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
