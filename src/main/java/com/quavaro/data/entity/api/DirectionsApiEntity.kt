package com.quavaro.data.entity.api

import com.google.gson.annotations.SerializedName

/**
 * Directions answer: routes with their encoded overview polyline and legs.
 */
data class DirectionsApiEntity(val status: String?, val routes: List<Route>?) {
    data class Route(@SerializedName("overview_polyline") val overviewPolyline: Polyline?, val legs: List<Leg>?)
    data class Polyline(val points: String?)
    data class Leg(val distance: DistanceMatrixEntity.Value?, val duration: DistanceMatrixEntity.Value?)
}
