// RxJava 1's Func1 as present under its shrunk name (rx.b.f): the same one-argument function,
// so an implementation is also an rx.functions.Func1.
package rx.b;

public interface f<T, R> extends rx.functions.Func1<T, R> {
}
