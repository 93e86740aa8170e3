/*
 * Describes a button by its text, text colour, url and colour, parcelled as four strings through
 * Model.
 */
package com.quavaro.data.model

import android.os.Parcel

import com.quavaro.data.model.base.Model

class CustomButton(val text: String, val textColor: String, val url: String, val color: String) : Model() {

    /**
     * Strings are read in the order writeToParcel writes them: text, textColor, url, color.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(text)
        parcel?.writeString(textColor)
        parcel?.writeString(url)
        parcel?.writeString(color)
    }

    companion object {
        @JvmField
        val CREATOR = Model.ParcelableCreator<CustomButton>({ parcel -> CustomButton(parcel) }, { arrayOfNulls(it) })
    }
}
