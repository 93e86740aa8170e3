/*
 * Pairs a text with its colour; both strings are parcelled and read back in the same order, with
 * CREATOR built on Model.ParcelableCreator.
 */
package com.quavaro.data.model

import android.os.Parcel

import com.quavaro.data.model.base.Model

class CustomText(val text: String, val color: String) : Model() {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(text)
        parcel?.writeString(color)
    }

    companion object {
        @JvmField
        val CREATOR = Model.ParcelableCreator<CustomText>({ parcel -> CustomText(parcel) }, { arrayOfNulls(it) })
    }
}
