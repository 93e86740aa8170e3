/*
 * Carries the texts and optional price modifier for a confirmation screen so Android can pass it
 * through a Parcel. The Parcel constructor reads fields in the order writeToParcel writes them,
 * and CREATOR hands that constructor to the framework when unparcelling.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

data class ConfirmationScreen(
    val priceModifier: PriceModifier?,
    val header: String,
    val title: String,
    val subtitle: String
) : Parcelable {

    /**
     * The read order must match writeToParcel (modifier, header, title, subtitle); swapping either
     * side silently mixes up the three strings.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<PriceModifier>(PriceModifier::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null modifier is still written as a marker, which readParcelable turns back into null.
        writeParcelable(priceModifier, 0)
        writeString(header)
        writeString(title)
        writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationScreen> = object : Parcelable.Creator<ConfirmationScreen> {
            override fun createFromParcel(source: Parcel): ConfirmationScreen = ConfirmationScreen(source)
            override fun newArray(size: Int): Array<ConfirmationScreen?> = arrayOfNulls(size)
        }
    }
}
