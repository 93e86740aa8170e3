/*
 * Holds a ride's display content (an optional on-the-way message, banner card and notification)
 * and flattens it into an Android Parcel and back, with both directions sharing one field order.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

import com.quavaro.data.model.base.Model

class Display(val onTheWayMsg: String?, val card: BannerCard?, val notification: RideNotification?) : Model() {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(BannerCard::class.java.classLoader),
            parcel.readParcelable(RideNotification::class.java.classLoader))

    /**
     * Order must stay string, card, notification to match the Parcel constructor; a null dest
     * writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(onTheWayMsg)
        dest?.writeParcelable(card, flags)
        dest?.writeParcelable(notification, flags)
    }

    companion object {
        @Suppress("unused") // Parcelable 'CREATOR' field doesn't have a reference in code but it is necessary
        @JvmField
        val CREATOR = ParcelableCreator({ source -> Display(source) }, { size -> arrayOfNulls<Display>(size) })
    }

}
