/*
 * Holds one category's price estimate, with a non-null Double multiplier, and makes it Parcelable.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The estimated fare of a category: the estimate id, the text shown and the surge multiplier.
 */
data class EstimatedPrice(
        val id: String?,
        val categoryId: String?,
        val fareText: String?,
        val multiplier: Double
) : Parcelable {
    /**
     * Reads three Strings and then a Double, matching writeToParcel. The Double must stay last on
     * both sides, since a Parcel has no field names and a shifted read yields wrong values.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readDouble())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(categoryId)
        dest.writeString(fareText)
        dest.writeDouble(multiplier)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EstimatedPrice> = object : Parcelable.Creator<EstimatedPrice> {
            override fun createFromParcel(source: Parcel): EstimatedPrice = EstimatedPrice(source)
            override fun newArray(size: Int): Array<EstimatedPrice?> = arrayOfNulls(size)
        }
    }
}
