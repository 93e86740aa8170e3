package com.quavaro.data.model

/**
 * Represents a named location point with lat/long coordinates.
 */
data class Point(
    val name: String,
    val latitude: Double,
    val longitude: Double) {

    /**
     * Shows only the name, so string output never includes coordinates.
     */
    override fun toString() = name
}
