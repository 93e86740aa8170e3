package com.a99.rxplaces

import rx.Observable

/**
 * Emits the results of one reverse geocoding in order; a status other than OK is an error.
 */
class GeocodeRepositoryImpl(private val api: GoogleMapsApi, private val key: String) : GeocodeRepository {

    override fun reverseGeocode(latLng: String): Observable<GeocodeResult> =
            api.reverseGeocode(latLng, key).flatMap { response ->
                if (response.status != "OK" && response.status != "ZERO_RESULTS") {
                    Observable.error<GeocodeResult>(IllegalStateException("Geocode failed: " + response.status))
                } else {
                    Observable.from(response.results ?: emptyList())
                }
            }
}
