/*
 * AcceptedRide subtype that also carries a numeric id and the previous MatchedJob, and parcels
 * them after the two URLs.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

class ChangedRide(rideUrl: String,
                        cancelUrl: String,
                        val id: Long,
                        val previousMatchedJob: MatchedJob):
        AcceptedRide(rideUrl, cancelUrl) {

    /**
     * No wait value is read here, so a ride rebuilt from a Parcel always gets AcceptedRide's
     * default of 0. writeToParcel likewise leaves it out.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readParcelable(MatchedJob::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(rideUrl)
        parcel?.writeString(cancelUrl)
        parcel?.writeLong(id)
        parcel?.writeParcelable(previousMatchedJob, flags)
    }

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
                { parcel: Parcel -> ChangedRide(parcel) },
                { size: Int -> arrayOfNulls<ChangedRide>(size) })
    }
}
