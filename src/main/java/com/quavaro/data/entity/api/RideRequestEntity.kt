/*
 * Converts a RideRequest domain model into a flat payload. The secondary constructor copies user
 * identity, pickup coordinates and address parts into top-level fields, and wraps the destination
 * and corporate details in nested entities. Corporate data goes through CorporateEntity.fromModel,
 * so a missing CorporateInfo gives a null corporate field.
 */
package com.quavaro.data.entity.api

import com.quavaro.data.model.ride.RideRequest

data class RideRequestEntity(
        val userId: Long,
        val uuid: String,
        val latitude: Double,
        val longitude: Double,
        val paymentId: String,
        val categoryId: String,
        var optionals: List<String>,
        val address: String?,
        val dropoff: DestinationEntity?,
        val number: String?,
        val city: String?,
        val addressReference: String?,
        val postalCode: String?,
        var corporate: CorporateEntity?,
        var pricingEstimateId: String?) {

        /**
         * Pickup fields all come from pickUpAddress. The dropoff is built only when destination is
         * non-null, so a ride without one sends null. Optionals keep only their keys: two
         * optionals keyed "a" and "b" become ["a", "b"].
         */
        constructor(rideRequest: RideRequest): this(
                userId = rideRequest.user.id,
                uuid = rideRequest.user.uuid,
                latitude = rideRequest.pickUpAddress.latitude,
                longitude = rideRequest.pickUpAddress.longitude,
                paymentId = rideRequest.paymentId(),
                categoryId = rideRequest.category.id,
                optionals = rideRequest.optionals.map { it.key },
                address = rideRequest.pickUpAddress.street,
                dropoff = rideRequest.destination?.let { DestinationEntity(it) },
                number = rideRequest.pickUpAddress.number,
                city = rideRequest.pickUpAddress.city,
                addressReference = rideRequest.pickUpAddress.reference,
                postalCode = rideRequest.pickUpAddress.postalCode,
                corporate = CorporateEntity.fromModel(rideRequest.corporateInfo),
                pricingEstimateId = rideRequest.estimatedPriceId)

        data class CorporateEntity(
                val employeeId: Long,
                val costCenterId: Long?,
                val projectId: Long?,
                val note: String?
        ) {
                // Keeps only the ids of the cost center and project, and each id is null when that
                // part is absent.
                constructor(corporateInfo: RideRequest.CorporateInfo) : this(
                        employeeId = corporateInfo.employeeId,
                        costCenterId = corporateInfo.costCenter?.id,
                        projectId = corporateInfo.project?.id,
                        note = corporateInfo.note)

                companion object {
                        // Returns null for null input, so callers can pass an optional
                        // CorporateInfo straight in.
                        fun fromModel(info: RideRequest.CorporateInfo?): CorporateEntity? = info?.let { CorporateEntity(info) }
                }

        }
}
