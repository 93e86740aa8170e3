package com.quavaro.app.services.workers

import com.quavaro.data.model.TextOptions
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.network.api.RideApi
import rx.Observable

/** Loads the text messages the passenger may send to the matched driver. */
class MessageWorker(private val rideApi: RideApi) : RideWorker<TextOptions>() {
    override fun urlOf(ride: OngoingRide): String? = ride.currentMatch.pushUrl

    override fun load(url: String): Observable<TextOptions> = rideApi.messageOptions(url).map { it.textOptions }
}
