/*
 * Kinds of recent address, whose names RealmRecentAddress.type stores.
 */
package com.a99.pax.repository.local.models

enum class RecentAddressType {
    PICKUP,
    DROPOFF
}
