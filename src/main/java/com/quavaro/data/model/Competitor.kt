/*
 * Names a competing app by id and Android package, and whether it is installed.
 */
package com.quavaro.data.model

data class Competitor(
    val id: Long,
    val androidPackage: String,
    val installed: Boolean = false
)
