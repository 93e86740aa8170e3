package com.quavaro.data.model

/**
 * The tip a passenger gives after a ride: the tip option's id and the amount.
 */
data class GiveTip(val tipId: String?, val amount: Double)
