/*
 * Bundles a RideDetail with an optional Driver, RidePayment and JobRate plus a receiptGenerated
 * flag, and round-trips them through a Parcel as nested parcelables. The Parcel constructor reads
 * in the same order writeToParcel writes, and CREATOR passes that constructor to
 * Model.ParcelableCreator.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import android.os.Parcelable
import com.quavaro.data.extensions.readBool
import com.quavaro.data.extensions.writeBool
import com.quavaro.data.model.Driver
import com.quavaro.data.model.base.Model
import com.quavaro.data.model.ride.history.RideDetail
import com.quavaro.data.model.ride.history.RidePayment
import com.quavaro.passenger.v3.model.JobRate

data class RideHistory(
        val job: RideDetail,
        val driver: Driver?,
        val charge: RidePayment?,
        var rate: JobRate?,
        val receiptGenerated: Boolean
): Parcelable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and it is never parcelled:
     * rebuilt instances start unselected.
     */
    var isSelected: Boolean = false

    @Suppress("unused")
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<RideDetail>(RideDetail::class.java.classLoader),
            parcel.readParcelable<Driver>(Driver::class.java.classLoader),
            parcel.readParcelable<RidePayment>(RidePayment::class.java.classLoader),
            parcel.readParcelable<JobRate>(JobRate::class.java.classLoader),
            parcel.readBool())

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(job, flags)
        // A null driver, charge or rate is written as a null marker and read back as null.
        dest?.writeParcelable(driver, flags)
        dest?.writeParcelable(charge, flags)
        dest?.writeParcelable(rate, flags)
        dest?.writeBool(receiptGenerated)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = Model.ParcelableCreator<RideHistory>(::RideHistory, { size -> arrayOfNulls<RideHistory>(size) })
    }
}
