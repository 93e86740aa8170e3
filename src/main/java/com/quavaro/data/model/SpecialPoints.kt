/*
 * Wraps a list of special pickups, which defaults to empty.
 */
package com.quavaro.data.model

data class SpecialPoints(
  val pickups: List<SpecialPickUp> = emptyList()
)
