/*
 * Holds one ride message, sent by the passenger or the driver, with an optional URL and a date,
 * and writes it to and rebuilds it from an Android Parcel.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

import java.util.Date

class RideMessage(
    val messageType: String,
    val source: Source,
    val url: String?,
    val messageDate: Date
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, so any reorder must change both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as Source,
        parcel.readString(),
        parcel.readSerializable() as Date
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(messageType)
        // Source and Date go through serialization, hence the casts when reading.
        parcel?.writeSerializable(source)
        parcel?.writeString(url)
        parcel?.writeSerializable(messageDate)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = Model.ParcelableCreator(
            { parcel -> RideMessage(parcel) },
            { size -> arrayOfNulls<RideMessage>(size) }
        )
    }

    enum class Source {
        PASSENGER,
        DRIVER
    }
}
