package com.quavaro.data.entity.api

/**
 * Keys of the integrations the app talks to.
 */
data class IntegrationKeyEntity(val googleMapsKey: String?, val appboyKey: String?)
