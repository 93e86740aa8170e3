package com.a99.rxplaces

import com.google.gson.annotations.SerializedName

/**
 * One reverse-geocoding match: its formatted address and its parts.
 */
data class GeocodeResult(
    @SerializedName("formatted_address")
    val formattedAddress: String,
    @SerializedName("address_components")
    val addressComponents: List<AddressComponent>
)
