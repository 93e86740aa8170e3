package com.quavaro.data.model

/**
 * The app and device details sent with a registration.
 */
data class Device(
        val appVersion: String,
        val appVersionCode: String,
        val osVersion: Int,
        val deviceModel: String,
        val locale: String
)
