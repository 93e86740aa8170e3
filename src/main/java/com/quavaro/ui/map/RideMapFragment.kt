package com.quavaro.ui.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory

/**
 * The map of the matched ride: the pick-up (marker 1), the driver's car (2), the destination (3)
 * and the route line (3); the car moves to its new position and the camera fits them all.
 */
class RideMapFragment : MapFragment() {

    /** Runs [action] on the map once it is ready. */
    fun onMapReady(action: (GoogleMap) -> Unit) = withMap(action)

    /** Moves the car marker to [latLng], then runs [onMoved]. */
    fun animateMarker(latLng: LatLng, id: Int, onMoved: () -> Unit) {
        val marker = getMarker(2)?.marker ?: getMarker(id)?.marker
        marker?.position = latLng
        onMoved()
    }

    /** Shows the markers on the map together, [padding] map units from its edges. */
    fun zoomToFit(padding: Int) = withMap { map ->
        val positions = markers.mapNotNull { it.marker?.position ?: it.options.position }
        if (positions.isNotEmpty()) {
            val bounds = LatLngBounds.builder().apply { positions.forEach { include(it) } }.build()
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        }
    }

    fun showInfoWindow(id: Int) {
        getMarker(id)?.marker?.showInfoWindow()
    }

    companion object {
        const val TAG = "RideMapFragment"
    }
}

/** Told by the ride map when the camera should follow the ride again. */
interface RideMapListener {
    fun recenterMap()
}
