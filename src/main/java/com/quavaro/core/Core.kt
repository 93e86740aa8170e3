package com.quavaro.core

import android.app.Application
import com.quavaro.data.model.BroadcastEvent
import java.util.WeakHashMap
import rx.Subscription
import rx.subjects.PublishSubject

/** The application component of [application]; the services build their own components from it. */
fun create(application: Application): AppComponent = AppComponent.from(application)

/** The broadcast events (push messages, recalls) of [application] not yet shown to the user. */
fun from(application: Application): NotificationCenter = NotificationCenter.of(application)

/**
 * The push and recall events waiting for the ride screen. An event stays here until the screen
 * shows it and removes it; while it waits it counts as handled, so no second notification is posted.
 */
class NotificationCenter private constructor() {
    val events: MutableList<BroadcastEvent> = mutableListOf()

    fun isBroadcastHandled(event: BroadcastEvent): Boolean = events.any { it.id == event.id }

    private val posted: PublishSubject<BroadcastEvent> = PublishSubject.create()

    fun post(event: BroadcastEvent) {
        events.add(event)
        posted.onNext(event)
    }

    /** Each event posted from now on, while the ride screen shows. */
    fun subscribe(onNext: (BroadcastEvent) -> Unit, onError: (Throwable) -> Unit): Subscription =
            posted.subscribe({ onNext(it) }, { onError(it) })

    companion object {
        private val centers = WeakHashMap<Application, NotificationCenter>()

        @JvmStatic
        @Synchronized
        fun of(application: Application): NotificationCenter = centers.getOrPut(application) { NotificationCenter() }
    }
}
