/*
 * Carries a drop-off address in the shape the ride API takes, and can be built directly from a
 * RideAddress.
 */
package com.quavaro.data.entity.api

import com.quavaro.data.model.RideAddress

/**
 * The drop-off address as the ride API takes it.
 */
data class DestinationEntity(
        val latitude: Double,
        val longitude: Double,
        val address: String?,
        val number: String?,
        val city: String?,
        val postalCode: String?,
        val addressReference: String?) {

    /**
     * Maps RideAddress.street to address and reference to addressReference; every other field
     * keeps its name.
     */
    constructor(rideAddress: RideAddress) : this(rideAddress.latitude, rideAddress.longitude,
            rideAddress.street, rideAddress.number, rideAddress.city, rideAddress.postalCode,
            rideAddress.reference)
}
