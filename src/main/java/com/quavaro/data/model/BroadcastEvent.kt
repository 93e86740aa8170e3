/*
 * Describes an event by numeric id, with an optional message and Bundle extras, and is Parcelable
 * through Model. The Parcel constructor reads an int, a string and a bundle in the same order that
 * writeToParcel writes them.
 */
package com.quavaro.data.model

import android.os.Bundle
import android.os.Parcel

import com.quavaro.data.model.base.Model

class BroadcastEvent(
    val id: Int,
    val message: String?,
    val extras: Bundle? = null
) : Model() {

    companion object {
        /**
         * Known values for id.
         */
        const val PUSH_COMMUNICATION = 1
        const val RECALL = 2

        @JvmField val CREATOR = ParcelableCreator(
            { parcel -> BroadcastEvent(parcel) },
            { size -> arrayOfNulls<BroadcastEvent>(size) }
        )
    }


    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readBundle())


    // region Parcelable

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // With a null dest nothing is written.
        dest?.writeInt(id)
        dest?.writeString(message)
        dest?.writeBundle(extras)
    }

    // endregion
}
