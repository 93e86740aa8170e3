/*
 * Holds a named pickup and its points, which default to an empty list.
 */
package com.quavaro.data.model

data class SpecialPickUp(val name: String, val points: List<Point> = emptyList())
