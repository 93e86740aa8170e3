package com.quavaro.di

/** The analytics events of the ride setup. */
interface RideTrackingCallbacks {
    fun trackSearchStart()
    fun trackRideStart()
    fun trackSearchEnd()
    fun trackRideEnd()
    fun trackPickupEvent()
    fun trackCategoryChange()
    fun trackCallCancelled()
}
