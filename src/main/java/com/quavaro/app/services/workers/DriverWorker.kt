/*
 * Gives RideWorker the current match's driver URL and fetches the Driver from that URL through
 * DriverApi.
 */
package com.quavaro.app.services.workers

import com.quavaro.data.model.Driver
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.network.api.DriverApi
import rx.Observable

/** Loads the matched driver's profile. */
class DriverWorker(private val driverApi: DriverApi) : RideWorker<Driver>() {
    override fun urlOf(ride: OngoingRide): String? = ride.currentMatch.driverUrl

    override fun load(url: String): Observable<Driver> = driverApi.getDriver(url)
}
