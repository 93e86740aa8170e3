/*
 * Carries a ride notification's body and title across Android parcels. The Parcel constructor
 * reads the two strings in the order writeToParcel writes them, body then title, and CREATOR hands
 * that constructor to the framework.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import android.os.Parcelable

data class RideNotification(val body: String?,
                            val title: String?) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(body)
        dest?.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideNotification> = object : Parcelable.Creator<RideNotification> {
            override fun createFromParcel(source: Parcel): RideNotification = RideNotification(source)
            override fun newArray(size: Int): Array<RideNotification?> = arrayOfNulls(size)
        }
    }
}
