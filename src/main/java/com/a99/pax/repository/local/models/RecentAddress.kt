/*
 * Extension functions that turn a RealmRecentAddress back into a RideAddress and into its
 * RecentAddressType.
 */
package com.a99.pax.repository.local.models

import com.quavaro.data.model.RideAddress

/**
 * Null coordinates become 0.0, and the stored type is not carried over.
 */
fun RealmRecentAddress.toRideAddress() = RideAddress(
            id = id,
            latitude = latitude ?: 0.0,
            longitude = longitude ?: 0.0,
            featureName = featureName,
            street = street,
            number = number,
            city = city,
            postalCode = postalCode,
            reference = reference,
            mainDescription = mainDescription,
            occurrences = occurrences
    )

/**
 * A null type falls back to PICKUP; a name that is not an enum constant makes valueOf throw
 * IllegalArgumentException.
 */
fun RealmRecentAddress.type(): RecentAddressType =
        type?.let(RecentAddressType::valueOf) ?: RecentAddressType.PICKUP
