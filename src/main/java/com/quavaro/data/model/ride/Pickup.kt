/*
 * Holds a latitude and longitude pair as a Model that can be written to a Parcel and rebuilt from
 * one.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

class Pickup(val latitude: Double, val longitude: Double) : Model() {
    @Suppress("unused")
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    /**
     * Latitude is written first, and the Parcel constructor reads the values back in that same
     * order.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeDouble(latitude)
        dest?.writeDouble(longitude)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = Model.ParcelableCreator<Pickup>({ parcel -> Pickup(parcel) }, { size -> arrayOfNulls<Pickup>(size) })
    }
}
