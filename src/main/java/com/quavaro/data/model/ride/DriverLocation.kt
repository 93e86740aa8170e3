/*
 * Carries one driver position reading (id, accuracy, age, coordinates) and round-trips it through
 * a Parcel, reading fields in exactly the order writeToParcel writes them.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

import com.quavaro.data.model.base.Model

class DriverLocation(val driverId: Long?, val accuracy: Float, val age: Long, val latitude: Double, val longitude: Double) : Model() {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readFloat(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readDouble())

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A Parcel long cannot hold null, so a null driverId is written as 0 and comes back as 0,
        // not null.
        dest?.writeLong(driverId ?: 0)
        dest?.writeFloat(accuracy)
        dest?.writeLong(age)
        dest?.writeDouble(latitude)
        dest?.writeDouble(longitude)
    }

    companion object {
        @Suppress("unused") // Parcelable 'CREATOR' field doesn't have a reference in code but it is necessary
        @JvmField
        val CREATOR = ParcelableCreator({ source -> DriverLocation(source) }, { size -> arrayOfNulls<DriverLocation>(size) })
    }
}
