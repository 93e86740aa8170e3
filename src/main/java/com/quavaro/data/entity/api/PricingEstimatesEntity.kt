package com.quavaro.data.entity.api

import com.quavaro.data.model.EstimatedPrice

/**
 * The price estimates of each category for a route, under one estimate id.
 */
data class PricingEstimatesEntity(val id: String?, val estimates: List<EstimatedPrice>?)
