// RxJava 1's Subscription as present under its shrunk name (rx.k): a real rx.Subscription; the
// wrapper hands on to the subscription it wraps.
package rx;

public interface k extends Subscription {

    final class Wrapper implements k {
        private final Subscription subscription;

        private Wrapper(Subscription subscription) {
            this.subscription = subscription;
        }

        public static k of(Subscription subscription) {
            return subscription instanceof k ? (k) subscription : new Wrapper(subscription);
        }

        @Override
        public void unsubscribe() {
            subscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscription.isUnsubscribed();
        }
    }
}
