/*
 * Bundles three boolean flags into one data class with generated equality.
 */
package com.didi.payment.pix.signup.vm

data class PermissionData(
    val hasLocEnable: Boolean,
    val hasGranted: Boolean,
    val hasGetCityId: Boolean,
)
