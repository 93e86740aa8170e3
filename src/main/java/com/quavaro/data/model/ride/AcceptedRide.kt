/*
 * Extends Ride with a cancel URL and an integer wait that defaults to 0, and parcels all three
 * values. Reads and writes must keep the order ride URL, cancel URL, wait, because Parcel values
 * carry no names.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

open class AcceptedRide(rideUrl: String,
                        val cancelUrl: String,
                        val wait: Int = 0): Ride(rideUrl) {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(rideUrl)
        parcel?.writeString(cancelUrl)
        parcel?.writeInt(wait)
    }

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
                { parcel: Parcel -> AcceptedRide(parcel) },
                { size: Int -> arrayOfNulls<AcceptedRide>(size) })
    }
}
