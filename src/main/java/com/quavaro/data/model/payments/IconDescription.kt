/*
 * Holds an icon's text and text color and moves them across Parcels. The Parcel constructor reads
 * the two strings in the same order writeToParcel writes them, and CREATOR passes that constructor
 * to the platform for unparceling single objects and arrays.
 */
package com.quavaro.data.model.payments

import android.os.Parcel
import android.os.Parcelable

data class IconDescription(val text: String,
                           val textColor: String) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * When parcel is null, nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(text)
        parcel?.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IconDescription> = object : Parcelable.Creator<IconDescription> {
            override fun createFromParcel(source: Parcel): IconDescription {
                return IconDescription(source)
            }

            override fun newArray(size: Int): Array<IconDescription?> {
                return arrayOfNulls(size)
            }
        }
    }
}
