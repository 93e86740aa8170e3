// RxJava 1, RxBinding and design-library members as the screens of this package call them under
// their shrunk names (a = observeOn/clear/add/show, b = filter/doOnNext/hide, c = throttleFirst/
// switchMap): each hands on to the real member of the real library class.
package com.quavaro.ui.activity

import android.support.design.widget.FloatingActionButton
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

internal fun <T> Observable<T>.a(scheduler: Scheduler): Observable<T> = observeOn(scheduler)

/** Throttles to the first item of each half second, as the screen's other click streams do. */
internal fun <T> Observable<T>.a(unit: TimeUnit): Observable<T> = throttleFirst(unit.convert(500, TimeUnit.MILLISECONDS), unit)

internal fun <T> Observable<T>.b(predicate: Func1<in T, Boolean>): Observable<T> = filter(predicate)

internal fun <T> Observable<T>.b(action: Action1<in T>): Observable<T> = doOnNext(action)

internal fun <T> Observable<T>.c(windowDuration: Long, unit: TimeUnit): Observable<T> = throttleFirst(windowDuration, unit)

internal fun <T, R> Observable<T>.c(func: (T) -> Observable<R>): Observable<R> = switchMap { func(it) }

internal fun CompositeSubscription.a() = clear()

internal fun CompositeSubscription.a(subscription: Subscription) = add(subscription)

internal fun FloatingActionButton.a() = show()

internal fun FloatingActionButton.b() = hide()
