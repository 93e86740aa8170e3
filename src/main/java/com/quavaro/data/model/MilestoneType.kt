/*
 * Lists the kinds that a Milestone can carry through a Parcel.
 */
package com.quavaro.data.model

enum class MilestoneType {

    PASSENGER_TAXI_ARRIVED,
    PASSENGER_CALLED_DRIVER
}
