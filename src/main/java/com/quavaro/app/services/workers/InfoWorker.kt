/*
 * Gives RideWorker the current match's info URL and fetches the RideInfoEntity from that URL
 * through RideApi.
 */
package com.quavaro.app.services.workers

import com.quavaro.data.entity.api.RideInfoEntity
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.network.api.RideApi
import rx.Observable

/** Loads the ride's details and tags. */
class InfoWorker(private val rideApi: RideApi) : RideWorker<RideInfoEntity>() {
    override fun urlOf(ride: OngoingRide): String? = ride.currentMatch.infoUrl

    override fun load(url: String): Observable<RideInfoEntity> = rideApi.rideInfo(url)
}
