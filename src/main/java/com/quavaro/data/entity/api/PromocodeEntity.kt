package com.quavaro.data.entity.api

/**
 * The answer to a promo code: whether it was accepted and the message to show.
 */
data class PromocodeEntity(val valid: Boolean, val message: String?)
