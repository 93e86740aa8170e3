// RxJava 1's CompositeSubscription as present under its shrunk name in rx.j (a = add): the same
// stand-in as rx.i.b, which hands each call on to a real rx.subscriptions.CompositeSubscription.
package rx.j;

public class b_2 extends rx.i.b {
}
