/*
 * Holds an id, a name and an order as a parcelable Model whose natural ordering follows order
 * alone, ignoring id and name.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

class Reason(val id: Int, val name: String, val order: Int) : Model(), Comparable<Reason> {
    /**
     * Sorts ascending by order: comparing order 1 with order 3 gives -2, so the first sorts
     * earlier.
     */
    override fun compareTo(other: Reason) = order - other.order

    @Suppress("unused")
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readInt())

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(id)
        dest?.writeString(name)
        dest?.writeInt(order)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = Model.ParcelableCreator<Reason>({ parcel -> Reason(parcel) }, { size -> arrayOfNulls<Reason>(size) })
    }
}
