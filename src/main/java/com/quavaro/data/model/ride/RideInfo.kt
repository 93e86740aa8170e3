/*
 * Holds an icon URL and a message as a data class that implements Parcelable directly, with its
 * own Creator rather than Model.ParcelableCreator.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import android.os.Parcelable

data class RideInfo(val iconUrl: String, val message: String): Parcelable {
	constructor(source: Parcel): this(source.readString(), source.readString())
	
	override fun describeContents() = 0

	/**
	 * Both strings are written in the same order the Parcel constructor reads them.
	 */
	override fun writeToParcel(dest: Parcel?, flags: Int) {
		dest?.writeString(iconUrl)
		dest?.writeString(message)
	}

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<RideInfo> = object: Parcelable.Creator<RideInfo> {
			override fun createFromParcel(source: Parcel) = RideInfo(source)

			override fun newArray(size: Int): Array<RideInfo?> = arrayOfNulls(size)
		}
	}
}
