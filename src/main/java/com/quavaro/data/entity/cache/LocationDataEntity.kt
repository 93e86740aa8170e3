package com.quavaro.data.entity.cache

import android.location.Location

data class LocationDataEntity(
    val provider: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val speed: Float,
    val bearing: Float,
    val altitude: Double) {

    constructor(location: Location) : this(
        location.provider,
        location.latitude,
        location.longitude,
        location.accuracy,
        location.speed,
        location.bearing,
        location.altitude
    )

    /**
     * Only these seven fields are kept, so time and extras on the rebuilt Location keep whatever
     * the constructor gives them.
     */
    fun toDomain(): Location {
        return Location(provider).apply {
            // The label is needed because inside apply a bare name refers to the Location's own
            // property of the same name.
            this.latitude = this@LocationDataEntity.latitude
            this.longitude = this@LocationDataEntity.longitude
            this.accuracy = this@LocationDataEntity.accuracy
            this.speed = this@LocationDataEntity.speed
            this.bearing = this@LocationDataEntity.bearing
            this.altitude = this@LocationDataEntity.altitude
        }
    }

}
