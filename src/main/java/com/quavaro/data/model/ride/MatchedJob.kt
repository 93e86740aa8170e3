/*
 * Bundles everything about the driver matched to a ride: location, several URLs, optional display
 * content, route and a mutable state string. The Parcel constructor reads the nine fields in the
 * same order writeToParcel writes them, so adding or moving a field means changing both in step.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

import com.quavaro.data.model.base.Model

/**
 * Match situation data
 *
 * @param state Informs the driver's state, e.g. [CAR_ON_THE_WAY] or [CAR_ARRIVED]
 */
class MatchedJob(
        val driverLocation: DriverLocation,
        val driverUrl: String,
        val milestonesUrl: String,
        val pushUrl: String,
        val rateUrl: String,
        val infoUrl: String,
        val display: Display?,
        val route: Route,
        var state: String)
    : Model() {

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(DriverLocation::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Display::class.java.classLoader),
            parcel.readParcelable(Route::class.java.classLoader),
            parcel.readString())

    /**
     * Nested Parcelables are written with the same flags; display may be null while the others are
     * declared non-null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(driverLocation, flags)
        dest?.writeString(driverUrl)
        dest?.writeString(milestonesUrl)
        dest?.writeString(pushUrl)
        dest?.writeString(rateUrl)
        dest?.writeString(infoUrl)
        dest?.writeParcelable(display, flags)
        dest?.writeParcelable(route, flags)
        dest?.writeString(state)
    }

    companion object {
        @Suppress("unused") // Parcelable 'CREATOR' field doesn't have a reference in code but it is necessary
        @JvmField
        val CREATOR = ParcelableCreator({ source -> MatchedJob(source) }, { size -> arrayOfNulls<MatchedJob>(size) })

        /**
         * Known values for state; state is a plain String, so any other text is accepted as well.
         */
        @JvmField
        var CAR_ON_THE_WAY = "CAR_ON_THE_WAY"

        @JvmField
        var CAR_ARRIVED = "CAR_ARRIVED"
    }
}
