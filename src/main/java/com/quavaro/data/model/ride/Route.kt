/*
 * Holds a route's bounds, distance, encoded points and time, and moves them through Android
 * parcels. The Parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

open class Route(val bounds: String?,
                 val distance: Int,
                 val points: String,
                 val time: Int) : Model() {

    /**
     * The field order is bounds, distance, points, time. Changing it here means changing
     * writeToParcel too.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(bounds)
        parcel?.writeInt(distance)
        parcel?.writeString(points)
        parcel?.writeInt(time)
    }

    companion object {
        @JvmField val CREATOR = ParcelableCreator(::Route, { arrayOfNulls(it) })

    }
}
