// RxJava 1's Action1 as present under its shrunk name (rx.b.b): the same one-argument action, so
// an implementation is also an rx.functions.Action1.
package rx.b;

public interface b_2<T> extends rx.functions.Action1<T> {
}
