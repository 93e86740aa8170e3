/*
 * Pairs one page of ride history records with that page's number and size.
 */
package com.quavaro.data.entity.api

import com.quavaro.data.model.ride.RideHistory

data class RideHistoryEntity(
        val page: Int,
        val size: Int,
        val rides: List<RideHistory>
)
