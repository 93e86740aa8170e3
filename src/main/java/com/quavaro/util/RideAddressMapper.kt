package com.quavaro.util

import com.google.android.gms.maps.model.LatLng
import com.quavaro.data.model.Point
import com.quavaro.data.model.RideAddress

/** The map position of a ride address. */
object RideAddressMapper {
    @JvmStatic
    fun toLatLng(address: RideAddress) = LatLng(address.latitude, address.longitude)
}

/** The map position of a special pick-up point. */
object PointMapper {
    @JvmStatic
    fun toLatLng(point: Point) = LatLng(point.latitude, point.longitude)
}
