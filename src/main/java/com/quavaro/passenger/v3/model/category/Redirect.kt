/*
 * Parcelable holder for a single redirect text.
 */
package com.quavaro.passenger.v3.model.category

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

data class Redirect(val text: String) : Parcelable {

    /**
     * Reads the one string in the same order writeToParcel wrote it.
     */
    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Nothing is written when dest is null.
        dest?.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = Model.ParcelableCreator<Redirect>({ parcel -> Redirect(parcel) }, { size -> arrayOfNulls(size) })
    }
}
