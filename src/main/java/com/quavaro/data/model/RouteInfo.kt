package com.quavaro.data.model

import com.quavaro.data.model.ride.Route

/**
 * Holds the pickup and dropoff coordinates of a route along with its polyline, time and distance.
 */
class RouteInfo(
    private val pickupLatitude: Double,
    private val pickupLongitude: Double,
    private val dropoffLatitude: Double,
    private val dropoffLongitude: Double,
    private val polyline: String,
    private val timeInSeconds: Double,
    private val distanceInMeters: Double
) {

    /**
     * Coordinates come from the two addresses, and the polyline, time and distance come from the
     * route.
     */
    constructor(originAddress: RideAddress, destinationAddress: RideAddress, route: Route) : this(
        originAddress.latitude,
        originAddress.longitude,
        destinationAddress.latitude,
        destinationAddress.longitude,
        route.points,
        route.time.toDouble(),
        route.distance.toDouble()
    )
}
