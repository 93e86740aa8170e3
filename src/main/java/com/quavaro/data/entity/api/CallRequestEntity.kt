package com.quavaro.data.entity.api

/**
 * Asks for the validation code by a phone call instead of SMS.
 */
data class CallRequestEntity(val phoneNumber: String)
