// Small replacement of the rxplaces library's Google geocoding client: answers reverse
// geocoding from a short list of places kept here (some in each city the stub server serves),
// nearest place first; no network call.
package com.a99.rxplaces

import rx.Observable

interface GoogleMapsApi {

    fun reverseGeocode(latLng: String, key: String): Observable<GeocodeResponse>

    companion object {
        /** name, street, number, city, latitude, longitude */
        val PLACES = listOf(
                arrayOf("Avenida Paulista 1578", "Avenida Paulista", "1578", "São Paulo", "-23.5614", "-46.6559"),
                arrayOf("Rua Augusta 2690", "Rua Augusta", "2690", "São Paulo", "-23.5646", "-46.6666"),
                arrayOf("Praia de Copacabana 1702", "Avenida Atlântica", "1702", "Rio de Janeiro", "-22.9711", "-43.1822"),
                arrayOf("Plaza de la Constitución 2", "Plaza de la Constitución", "2", "Ciudad de México", "19.4326", "-99.1332"),
                arrayOf("Paseo de la Reforma 222", "Paseo de la Reforma", "222", "Ciudad de México", "19.4284", "-99.1627"),
                arrayOf("Avenida Juárez 976", "Avenida Juárez", "976", "Guadalajara", "20.6745", "-103.3580"),
                arrayOf("Avenida Corrientes 1368", "Avenida Corrientes", "1368", "Buenos Aires", "-34.6037", "-58.3857"),
                arrayOf("Marunouchi 1-9-1", "Marunouchi", "1-9-1", "Tokyo", "35.6812", "139.7671"))

        fun create(): GoogleMapsApi = object : GoogleMapsApi {
            // Unlike the Google Geocoding service, which answers REQUEST_DENIED to a missing or
            // invalid key, this ignores the key. For any two numbers it answers OK with all eight
            // listed places, ordered by squared degree difference.
            override fun reverseGeocode(latLng: String, key: String): Observable<GeocodeResponse> {
                val parts = latLng.split(",").mapNotNull { it.trim().toDoubleOrNull() }
                if (parts.size != 2) return Observable.just(GeocodeResponse("INVALID_REQUEST", null))
                val results = PLACES.sortedBy {
                    val dLat = it[4].toDouble() - parts[0]
                    val dLng = it[5].toDouble() - parts[1]
                    dLat * dLat + dLng * dLng
                }.map {
                    GeocodeResult(it[0], listOf(
                            AddressComponent(it[2], it[2], listOf("street_number")),
                            AddressComponent(it[1], it[1], listOf("route")),
                            AddressComponent(it[3], it[3], listOf("locality"))))
                }
                return Observable.just(GeocodeResponse("OK", results))
            }
        }
    }
}
