/*
 * Gson model of one address component that maps the JSON keys long_name and short_name onto
 * camelCase properties.
 */
package com.a99.rxplaces

import com.google.gson.annotations.SerializedName

data class AddressComponent(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    val types: List<String>
)
