package com.quavaro.app.services

import rx.Observable
import rx.subjects.BehaviorSubject

/** Whether the ride service reaches the server, as the ride screen shows it. */
enum class ConnectionState {
    CONNECTED,
    NO_CONNECTION
}

/** The latest [ConnectionState] of the ride watch; a state equal to the last one is not repeated. */
class RideConnectionStream {
    private val subject: BehaviorSubject<ConnectionState> = BehaviorSubject.create()

    fun updateState(state: ConnectionState) {
        if (subject.value != state) subject.onNext(state)
    }

    fun observeOn(scheduler: rx.Scheduler): Observable<ConnectionState> = subject.observeOn(scheduler)
}
