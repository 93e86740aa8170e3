/*
 * Models a ride in progress: the inherited ride and cancel URLs plus id, pickup, current driver
 * match, drop-off and an optional cancel message. rideUrl and cancelUrl go straight to
 * AcceptedRide, and writeToParcel reads them back from there, so both directions keep one
 * seven-field order.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

class OngoingRide(
        rideUrl: String,
        cancelUrl: String,
        val id: Long,
        val pickup: Pickup,
        val currentMatch: MatchedJob,
        val dropoff: RideDropOff,
        val cancelMessage: String?)
    : AcceptedRide(rideUrl, cancelUrl) {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readParcelable(Pickup::class.java.classLoader),
            parcel.readParcelable(MatchedJob::class.java.classLoader),
            parcel.readParcelable(RideDropOff::class.java.classLoader),
            parcel.readString())

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(rideUrl)
        dest?.writeString(cancelUrl)
        // The id is a non-null Long, so it is written as a raw long with no null marker.
        dest?.writeLong(id)
        dest?.writeParcelable(pickup, flags)
        dest?.writeParcelable(currentMatch, flags)
        dest?.writeParcelable(dropoff, flags)
        dest?.writeString(cancelMessage)
    }

    companion object {
        @Suppress("unused") // Parcelable 'CREATOR' field doesn't have a reference in code but it is necessary
        @JvmField
        val CREATOR = ParcelableCreator({ source -> OngoingRide(source) }, { size -> arrayOfNulls<OngoingRide>(size) })
    }
}
