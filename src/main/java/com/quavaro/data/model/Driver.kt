/*
 * Holds a ride's driver and car details as nine nullable Strings and makes them Parcelable, so a
 * Driver can travel in a Bundle or Intent.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The driver of a ride, with the car shown on the ride cards.
 */
data class Driver(
        val fullName: String?,
        val phoneNumber: String?,
        val phoneNumberE164: String?,
        val img: String?,
        val carModel: String?,
        val carColor: String?,
        val carPlate: String?,
        val categoryName: String?,
        val country: String?
) : Parcelable {
    /**
     * Reads the nine Strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both places, or every later field is read into the wrong
     * property.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fullName)
        dest.writeString(phoneNumber)
        dest.writeString(phoneNumberE164)
        dest.writeString(img)
        dest.writeString(carModel)
        dest.writeString(carColor)
        dest.writeString(carPlate)
        dest.writeString(categoryName)
        dest.writeString(country)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Driver> = object : Parcelable.Creator<Driver> {
            override fun createFromParcel(source: Parcel): Driver = Driver(source)
            // Creates the empty array Android needs when it unparcels an array of Driver.
            override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
        }
    }
}
