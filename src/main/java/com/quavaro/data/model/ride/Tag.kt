/*
 * Holds a ride's label and description, both nullable, and makes them Parcelable so they can be
 * written into a Parcel.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import android.os.Parcelable

/**
 * A label the ride shows, with an optional description.
 */
data class Tag(val label: String?, val description: String?) : Parcelable {
    /**
     * Reads label before description, the same order writeToParcel writes them. Swapping either
     * side swaps the two values after a round trip.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag = Tag(source)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }
}
