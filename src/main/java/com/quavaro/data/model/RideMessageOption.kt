/*
 * Parcelable option that pairs a message type and its display text with an ordering key, and sorts
 * by that key. The parcel constructor reads the fields in the exact order writeToParcel writes
 * them (type, display, order), so changing the order on one side alone breaks unparcelling.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

class RideMessageOption : Parcelable, Comparable<RideMessageOption> {

    val messageType: String

    val messageDisplay: String

    val order: Int

    companion object {
        const val TYPE_DRIVER_VOICE_MESSAGE = "DRIVER_VOICE_MESSAGE"
        const val TYPE_PASSENGER_VOICE_MESSAGE = "PASSENGER_VOICE_MESSAGE"

        @JvmField
        val CREATOR = Model.ParcelableCreator(::RideMessageOption, { that -> arrayOfNulls<RideMessageOption?>(that) })
    }

    constructor(messageType: String, messageDisplay: String, order: Int) {
        this.messageType = messageType
        this.messageDisplay = messageDisplay
        this.order = order
    }

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt())

    override fun describeContents(): Int = 0

    /**
     * Sorts ascending by order: an option with order 1 comes before one with order 3, and equal
     * orders compare as 0 whatever their type.
     */
    override fun compareTo(other: RideMessageOption): Int = order.compareTo(other.order)

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(messageType)
        dest?.writeString(messageDisplay)
        dest?.writeInt(order)
    }
}
