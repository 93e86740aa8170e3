/*
 * Realm-persisted record of a recently used ride address. The secondary constructor copies each
 * field from a RideAddress, stores the RecentAddressType as its enum name and resets the
 * occurrence count. The extension functions in RecentAddress.kt read the record back.
 */
package com.a99.pax.repository.local.models

import com.quavaro.data.model.RideAddress
import io.realm.RealmObject

open class RealmRecentAddress : RealmObject {

    var id: Int = 0

    var latitude: Double? = null

    var longitude: Double? = null

    var featureName: String? = null

    var street: String? = null

    var number: String? = null

    var city: String? = null

    var postalCode: String? = null

    var reference: String? = null

    var mainDescription: String? = null

    var type: String? = null

    var occurrences: Int = 0

    /**
     * Realm needs a no-argument constructor; this one starts a record at one occurrence.
     */
    constructor() : super() {
        occurrences = 1
    }

    constructor(id: Int, rideAddress: RideAddress, recentAddressType: RecentAddressType) : this() {
        this.id = id
        latitude = rideAddress.latitude
        longitude = rideAddress.longitude
        featureName = rideAddress.featureName
        street = rideAddress.street
        number = rideAddress.number
        city = rideAddress.city
        postalCode = rideAddress.postalCode
        reference = rideAddress.reference
        mainDescription = rideAddress.mainDescription
        // Stored as the enum name so that type() can turn it back with valueOf.
        this.type = recentAddressType.name
        // Overrides the 1 set by this(), so a record built from a RideAddress starts at 0
        // occurrences.
        occurrences = 0
    }
}
