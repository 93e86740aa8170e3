/*
 * Response envelope holding a status string and a results list that may be null.
 */
package com.a99.rxplaces

data class GeocodeResponse(
    val status: String,
    val results: List<GeocodeResult>?
)
