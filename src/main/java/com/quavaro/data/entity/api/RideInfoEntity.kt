/*
 * Carries nullable arrays of ride info and tags between Android components as a Parcelable.
 */
package com.quavaro.data.entity.api

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.ride.RideInfo
import com.quavaro.data.model.ride.Tag

data class RideInfoEntity(
        val rideInfo: Array<RideInfo>?,
        val tags: Array<Tag>?
) : Parcelable {
    constructor(source: Parcel) : this(source.createTypedArray(RideInfo.CREATOR),
            source.createTypedArray(Tag.CREATOR))

    override fun describeContents() = 0

    /**
     * Writes rideInfo before tags, which is the same order the secondary constructor reads them
     * back in; swapping either side breaks unparcelling. A null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeTypedArray(rideInfo, 0)
        dest?.writeTypedArray(tags, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideInfoEntity> = object : Parcelable.Creator<RideInfoEntity> {
            override fun createFromParcel(source: Parcel): RideInfoEntity = RideInfoEntity(source)
            override fun newArray(size: Int): Array<RideInfoEntity?> = arrayOfNulls(size)
        }
    }
}
