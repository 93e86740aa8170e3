/*
 * Asks for a report on the chosen jobs by email; date defaults to creation time in epoch
 * milliseconds.
 */
package com.quavaro.data.entity.api

import java.util.Date

data class RideReportRequestEntity(
        val passengerId: Long,
        val email: String,
        val requestedJobIds: List<Long>,
        val date: Long = Date().time
)
