package com.quavaro.data.entity.api

import com.quavaro.data.model.SelectableTip

/**
 * The tip options offered for a ride.
 */
data class TipEntity(val tips: List<SelectableTip>?, val expiresAt: Long?)
