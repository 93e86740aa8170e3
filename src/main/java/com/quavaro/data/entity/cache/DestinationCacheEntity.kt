/*
 * Pairs a ride id with that ride's destination address for caching.
 */
package com.quavaro.data.entity.cache

import com.quavaro.data.model.RideAddress

class DestinationCacheEntity(val rideId: Long, val rideAddress: RideAddress)
