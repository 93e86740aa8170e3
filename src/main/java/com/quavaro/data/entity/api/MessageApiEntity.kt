package com.quavaro.data.entity.api

/**
 * A message sent to the driver of the ride.
 */
data class MessageApiEntity(val message: String)
