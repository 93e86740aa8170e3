package com.quavaro.data.entity.api

/**
 * The phone number and the SMS code that authenticate a passenger.
 */
data class AuthenticateEntity(val phoneNumber: String, val code: String)
