package com.quavaro.data.model.ride

/**
 * FinishedRide parcels this enum with Java serialization, which records the constant's name, so
 * renaming a constant changes what reads back.
 */
enum class FinishedRideMessage {
    DRIVER_SELECTED,
    COULDNT_FIND_AVAILABLE_DRIVERS,
    WAITING_DRIVERS_ANSWERS,

    /**
     * List of drivers that we were trying to dispatch the ride have rejected it.
     */
    DRIVERS_REJECTED,
    ENDED,
    RIDE_ENDED,
    CANCELED_BY_PASSENGER,
    CANCELED_BY_TIMEOUT,
    CANCELED_BY_DRIVER,
    PAYMENT_UNAVAILABLE,
    OPTIONALS_UNAVAILABLE,
    INTERRUPTED_BY_SYSTEM,
    UNSTARTED,
    INFO_NEEDED
}
