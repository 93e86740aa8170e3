/*
 * Holds one taxi job's driver rating, car rating and comment.
 */
package com.quavaro.data.entity.api

data class RideRateEntity(
    val taxiJobId: Long,
    val driverRate: Int,
    val carRate: Int,
    val comments: String
)
