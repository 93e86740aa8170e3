package com.quavaro.app.services.workers

import com.quavaro.data.model.ride.OngoingRide
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

/**
 * Loads one piece of a matched ride (its driver, messages or info) from the URL the ride gives,
 * once per URL, and hands the result to the ride screen through [stream].
 */
abstract class RideWorker<T> {
    private val subject: BehaviorSubject<T> = BehaviorSubject.create()
    private var loadedUrl: String? = null
    private var subscription: Subscription? = null

    /** The URL of [ride] this worker loads from. */
    protected abstract fun urlOf(ride: OngoingRide): String?

    protected abstract fun load(url: String): Observable<T>

    fun start(ride: OngoingRide) {
        val url = urlOf(ride) ?: return
        if (url == loadedUrl) return
        loadedUrl = url
        subscription?.unsubscribe()
        subscription = load(url).subscribe({ subject.onNext(it) }, { loadedUrl = null })
    }

    /** Forgets the loaded URL, so that the next ride loads again (the driver changed). */
    fun reset() {
        loadedUrl = null
        subscription?.unsubscribe()
    }

    fun unsubscribe() {
        subscription?.unsubscribe()
    }

    fun stream(): Observable<T> = subject
}
