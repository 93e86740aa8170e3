/*
 * Bundles a category list with an optional expiry in seconds and the time it was received, and
 * makes it Parcelable. ABSENT marks no data: an empty list, a null expiry and a receivedTime of
 * -1.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model
import com.quavaro.passenger.v3.model.category.Category

import java.io.Serializable

class CategoryInfo(
    val categories: List<Category>,
    val expireTimeInSeconds: Int?,
    val receivedTime: Long
) : Parcelable {

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
            { parcel -> CategoryInfo(parcel) },
            { size -> arrayOfNulls<CategoryInfo>(size) }
        )
        val ABSENT = CategoryInfo(emptyList(), null, -1L)
    }

    constructor(parcel: Parcel) : this(
        categories = parcel.createTypedArrayList(Category.CREATOR),
        expireTimeInSeconds = parcel.readSerializable() as Int?,
        receivedTime = parcel.readLong()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The writes must stay in the same order as the reads in the Parcel constructor: list,
            // expiry, then time.
            writeTypedList(categories)
            writeSerializable(expireTimeInSeconds as Serializable?)
            writeLong(receivedTime)
        }
    }
}
