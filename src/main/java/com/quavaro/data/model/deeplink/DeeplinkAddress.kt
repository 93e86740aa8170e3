/*
 * Holds a deep link's start and end coordinates and names as raw strings and parcels them in a
 * fixed order. The getters parse them on demand into DeeplinkSimpleAddress values. A coordinate
 * that fails to parse is logged and yields null rather than an exception.
 */
package com.quavaro.data.model.deeplink

import android.os.Parcel
import android.os.Parcelable
import util.logging.ErrorLogger

data class DeeplinkAddress(
        val startLat: String? = null,
        val startLng: String? = null,
        val startName: String? = null,
        val endName: String? = null,
        val endAddress: String? = null,
        val endLat: String? = null,
        val endLng: String? = null
) : Parcelable {

    /**
     * The seven reads must follow the order writeToParcel uses, because Parcel strings carry no
     * field names.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    val pickUp: DeeplinkSimpleAddress?
        get() {
            return try {
                DeeplinkSimpleAddress(location = (startLat ?: "").toDouble() to (startLng ?: "").toDouble(), name = startName)
            } catch (e: NumberFormatException) {
                ErrorLogger.d(e, "Invalid deep link start latitude or longitude positions. latitude='$startLat' longitude='$startLng' name='$startName'")
                null
            }
        }

    val destination: DeeplinkSimpleAddress?
        get() {
            val address = try {
                // The name falls back from endName to endAddress, then to an empty string.
                DeeplinkSimpleAddress(location = (endLat ?: "").toDouble() to (endLng ?: "").toDouble(), name = endName ?: endAddress ?: "")
            } catch (e: NumberFormatException) {
                ErrorLogger.d(e, "Invalid deep link end latitude or longitude positions. latitude='$endLat' longitude='$endLng' name='$endName'")
                null
            }
            // Even with both coordinates parsed, the result is null when checkAddressInvalid
            // holds. For example, endLat "1", endLng "2", endName " " and endAddress null.
            return if (checkAddressInvalid()) null else address
        }

    /**
     * Because && binds tighter than ||, this is true when either end coordinate is blank, or when
     * both name fields are blank.
     */
    private fun checkAddressInvalid(): Boolean = endLat.isNullOrBlank() || endLng.isNullOrBlank() || endName.isNullOrBlank() && endAddress.isNullOrBlank()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startLat)
        dest.writeString(startLng)
        dest.writeString(startName)
        dest.writeString(endName)
        dest.writeString(endAddress)
        dest.writeString(endLat)
        dest.writeString(endLng)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkAddress> = object : Parcelable.Creator<DeeplinkAddress> {
            override fun createFromParcel(source: Parcel): DeeplinkAddress = DeeplinkAddress(source)
            override fun newArray(size: Int): Array<DeeplinkAddress?> = arrayOfNulls(size)
        }
    }
}
