// RxJava 1's CompositeSubscription as present under its shrunk name (rx.i.b, a = add): hands each
// call on to a real rx.subscriptions.CompositeSubscription.
package rx.i;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class b implements Subscription {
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
