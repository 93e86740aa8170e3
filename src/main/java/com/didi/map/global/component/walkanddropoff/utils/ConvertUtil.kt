/*
 * Rebuilds a route from delta-encoded points: the base point is converted to a LatLng, and then
 * each delta pair is added to a running total. A null input or a null base gives an empty list.
 */
package com.didi.map.global.component.walkanddropoff.utils

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints

object ConvertUtil {

    fun convertListFromDiffGeoPoints(geoPoints: DiffGeoPoints?): MutableList<LatLng> {
        val routes = mutableListOf<LatLng>()
        if (null != geoPoints && geoPoints.base != null) {
            var lat = geoPoints.base.lat.toFloat().toDouble()
            var lng = geoPoints.base.lng.toFloat().toDouble()
            routes.add(LatLng(lat / 100000, lng / 100000))
            // If the two delta lists differ in length, only the base point is returned.
            if (geoPoints.dlats.size != geoPoints.dlngs.size) {
                return routes
            }
            for (i in 0 until geoPoints.dlats.size) {
                // Deltas are in hundredths of base units, and everything is scaled by 1e5: base
                // lat 3990000 gives 39.9, and then a dlat of 500 gives 39.90005.
                lat += geoPoints.dlats[i] / 100.0
                lng += geoPoints.dlngs[i] / 100.0
                routes.add(LatLng(lat / 100000, lng / 100000))
            }
            return routes
        }
        return routes
    }
}
