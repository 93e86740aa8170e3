/*
 * Parcelable shortcut made of an optional IconDescription, an icon URL and a name. writeToParcel
 * nests the IconDescription with writeParcelable, and the Parcel constructor reads it back with
 * IconDescription's class loader before the two strings, following the write order.
 */
package com.quavaro.data.model.payments

import android.os.Parcel
import android.os.Parcelable

data class Shortcut(var iconDescription: IconDescription?,
                    val iconUrl: String?,
                    val name: String?) : Parcelable  {

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(IconDescription::class.java.classLoader),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // A null iconDescription is written as a null marker, so it reads back as null.
        parcel?.writeParcelable(iconDescription, flags)
        parcel?.writeString(iconUrl)
        parcel?.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Shortcut> = object : Parcelable.Creator<Shortcut> {
            override fun createFromParcel(source: Parcel): Shortcut {
                return Shortcut(source)
            }

            override fun newArray(size: Int): Array<Shortcut?> {
                return arrayOfNulls(size)
            }
        }
    }
}
