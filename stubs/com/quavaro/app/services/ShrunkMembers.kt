// RxJava 1's doOnNext as the ride service calls it under its shrunk name (b): hands on to the
// real rx.Observable member.
package com.quavaro.app.services

import rx.Observable

internal fun <T> Observable<T>.b(action: (T) -> Unit): Observable<T> = doOnNext { action(it) }
