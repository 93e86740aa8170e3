package com.quavaro.data.entity.api

/**
 * The page where the passenger enters a promo code.
 */
data class PromocodeEntity(val url: String)
