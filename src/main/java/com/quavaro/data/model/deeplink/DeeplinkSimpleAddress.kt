/*
 * Pairs a parsed latitude and longitude with an optional name and converts them to a RideAddress,
 * passing only location and name and leaving every other argument null.
 */
package com.quavaro.data.model.deeplink

import com.quavaro.data.model.RideAddress

data class DeeplinkSimpleAddress(
        val location: Pair<Double, Double>,
        val name: String?
) {

    fun toRideAddress(): RideAddress {
        return RideAddress(
                null,
                location.first,
                location.second,
                name,
                null,
                null,
                null,
                null,
                null,
                null
        )
    }
}
