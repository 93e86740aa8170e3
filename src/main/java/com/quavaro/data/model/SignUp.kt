/*
 * Holds the title, message and accept-button label texts for sign-up.
 */
package com.quavaro.data.model

data class SignUp(
    val acceptButtonLabel: String,
    val message: String,
    val title: String
)
