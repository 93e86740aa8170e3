package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The tip offer of a finished ride: its options, when it expires (epoch millis, or never when
 * null), whether a tip was already confirmed, and when the offer was first shown.
 */
data class Tip(
        val rideId: Long,
        val options: List<SelectableTip> = emptyList(),
        val expiresAt: Long? = null,
        var tipConfirmed: Boolean = false,
        var tipStartTime: Long = 0L
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            List(parcel.readInt()) {
                SelectableTip(parcel.readString() ?: "", parcel.readDouble(), isCustom = parcel.readInt() == 1)
            },
            parcel.readLong().takeIf { it >= 0 },
            parcel.readInt() == 1,
            parcel.readLong())

    /** Expired once [now] is past [expiresAt]; an offer without an expiry never expires. */
    fun isExpired(now: Long): Boolean = expiresAt != null && now > expiresAt

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(rideId)
        dest.writeInt(options.size)
        options.forEach {
            dest.writeString(it.name)
            dest.writeDouble(it.value)
            dest.writeInt(if (it.isCustom) 1 else 0)
        }
        dest.writeLong(expiresAt ?: -1L)
        dest.writeInt(if (tipConfirmed) 1 else 0)
        dest.writeLong(tipStartTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Tip> {
        override fun createFromParcel(parcel: Parcel) = Tip(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Tip>(size)
    }
}
