/*
 * Reverse-geocoding contract that emits results as an RxJava Observable; create() wires
 * GeocodeRepositoryImpl to GoogleMapsApi.create() with the given key.
 */
package com.a99.rxplaces

import rx.Observable

interface GeocodeRepository {

    fun reverseGeocode(latLng: String): Observable<GeocodeResult>

    companion object {
        fun create(key: String): GeocodeRepository =
            GeocodeRepositoryImpl(GoogleMapsApi.create(), key)
    }

}
