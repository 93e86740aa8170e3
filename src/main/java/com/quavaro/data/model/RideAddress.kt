package com.quavaro.data.model

import android.location.Location
import android.os.Parcel

import com.quavaro.data.model.base.Model
import com.quavaro.data.model.suggestions.AutocompleteSuggestion

data class RideAddress(
    val id: Int?,
    var latitude: Double,
    var longitude: Double,
    val featureName: String?,
    val street: String?,
    var number: String?,
    val city: String?,
    val postalCode: String?,
    var reference: String?,
    val mainDescription: String?,
    val occurrences: Int = 0
) : Model(), AutocompleteSuggestion {

    /**
     * Reads fields in the order writeToParcel writes them. A null id comes back as 0, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * Returns which of the fields are valid to be showed to the user as address text:
     * Address text is considered [mainDescription]. If this value is absent, then
     * address text is considered [street] + [number], or [featureName] when [number]
     * is blank or absent. If both [number] and [featureName]
     * are blank or absent, then the [street] value is the one used as address text.
     */
    fun addressText(): String? {
        // Branch order matters: mainDescription wins, and the result is null only when it falls
        // through to a null street.
        return when {
            !mainDescription.isNullOrBlank() -> mainDescription
            number.isNullOrBlank() && featureName.isNullOrBlank() -> street
            number.isNullOrBlank() -> featureName
            else -> {
                "$street, $number"
            }
        }
    }

    fun toLocation(): Location {
        val location = Location("No Provider")
        location.latitude = latitude
        location.longitude = longitude
        location.accuracy = 1.0f
        return location
    }

    fun orMoreCommon(other: RideAddress): RideAddress {
        return when {
            // On a tie, other is returned.
            this.occurrences <= other.occurrences -> other
            else -> this
        }
    }

    /**
     * RideAddress values match on street, number and city only, ignoring coordinates. A Location
     * matches on exact latitude and longitude, and null never matches.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is RideAddress -> street == other.street && number == other.number && city == other.city
            is Location? -> other?.latitude == latitude && other?.longitude == longitude
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Matches equals for RideAddress: a null field hashes to 0, and sums may wrap on overflow.
        return street.hashCode().plus(number.hashCode()).plus(city.hashCode())
    }

    /**
     * Reached only when addressText() is null.
     */
    override val title: String
        get() = addressText() ?: "$street, $number"

    override val subtitle: String
        get() = city ?: ""

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(id ?: 0)
        parcel?.writeDouble(latitude)
        parcel?.writeDouble(longitude)
        parcel?.writeString(featureName)
        parcel?.writeString(street)
        parcel?.writeString(number)
        parcel?.writeString(city)
        parcel?.writeString(postalCode)
        parcel?.writeString(reference)
        parcel?.writeString(mainDescription)
        parcel?.writeInt(occurrences)
    }

    /** An address without a main description, as the legacy main screen builds one. */
    constructor(id: Int?, latitude: Double, longitude: Double, featureName: String?, street: String?, number: String?,
                city: String?, postalCode: String?, reference: String?) :
            this(id, latitude, longitude, featureName, street, number, city, postalCode, reference, null)

    companion object {
        @JvmField
        val CREATOR = Model.ParcelableCreator(
            { parcel -> RideAddress(parcel) },
            { size -> arrayOfNulls<RideAddress>(size) }
        )

        /**
         * Equals every address whose street, number and city are all null.
         */
        val ABSENT = RideAddress(null, 0.0, 0.0, null, null, null, null, null, null, null)
    }
}
