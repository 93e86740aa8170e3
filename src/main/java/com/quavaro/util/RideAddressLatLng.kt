package com.quavaro.util

import com.google.android.gms.maps.model.LatLng
import com.quavaro.data.model.RideAddress

/** The position of a ride address as the address search centres on it. */
object RideAddressLatLng {
    @JvmStatic
    fun from(address: RideAddress) = LatLng(address.latitude, address.longitude)
}
