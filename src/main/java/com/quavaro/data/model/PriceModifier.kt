/*
 * Holds a price modifier's description with its text and background colour strings, parcelable so
 * it can travel through Android Parcels.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

data class PriceModifier(

    val description: String,
    val textColor: String,
    val backgroundColor: String

) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them: description, text colour,
     * background colour. Changing either side alone swaps field values.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(textColor)
        writeString(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceModifier> = object : Parcelable.Creator<PriceModifier> {
            override fun createFromParcel(source: Parcel): PriceModifier = PriceModifier(source)
            override fun newArray(size: Int): Array<PriceModifier?> = arrayOfNulls(size)
        }
    }
}
