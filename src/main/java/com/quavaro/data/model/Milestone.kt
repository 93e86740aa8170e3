/*
 * Wraps one MilestoneType and writes it to a Parcel as a Serializable, so reading casts the
 * restored object back to the enum.
 */
package com.quavaro.data.model

import android.os.Parcel

import com.quavaro.data.model.base.Model

class Milestone(
        val type: MilestoneType
) : Model() {

    constructor(parcel: Parcel) : this(parcel.readSerializable() as MilestoneType)

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeSerializable(type)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelableCreator(::Milestone) { size -> arrayOfNulls<Milestone>(size) }
    }
}
