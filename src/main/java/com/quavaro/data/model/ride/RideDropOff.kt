/*
 * Holds two URL strings, createUrl and currentUrl, as a Model that is written to a Parcel and
 * rebuilt from one.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

class RideDropOff(val createUrl: String, val currentUrl: String) : Model() {
    @Suppress("unused")
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    /**
     * createUrl goes first; swapping these two writes would swap the fields when they are read
     * back.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(createUrl)
        dest?.writeString(currentUrl)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = Model.ParcelableCreator<RideDropOff>({ parcel -> RideDropOff(parcel) }, { size -> arrayOfNulls<RideDropOff>(size) })
    }
}
