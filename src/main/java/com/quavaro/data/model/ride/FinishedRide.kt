/*
 * Describes how a ride ended: a FinishedRideMessage reason plus an optional text and banner card,
 * parcelled in the order reason, text, card.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

class FinishedRide(
        val msgId: FinishedRideMessage?,
        val displayMessage: String?,
        val card: BannerCard?)
    : Ride(null) {

    constructor(parcel: Parcel) : this(
            parcel.readSerializable() as FinishedRideMessage?,
            parcel.readString(),
            parcel.readParcelable(BannerCard::class.java.classLoader))

    companion object {
        // Fallback outcome with reason ENDED and no message or card; @JvmStatic lets Java call it
        // as a static getter.
        @JvmStatic
        val DEFAULT = FinishedRide(FinishedRideMessage.ENDED, null, null)

        @Suppress("unused") // Parcelable 'CREATOR' field doesn't have a reference in code but it is necessary
        @JvmField
        val CREATOR = ParcelableCreator({ source -> FinishedRide(source) }, { size -> arrayOfNulls<FinishedRide>(size) })
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeSerializable(msgId)
        dest?.writeString(displayMessage)
        dest?.writeParcelable(card, flags)
    }
}
