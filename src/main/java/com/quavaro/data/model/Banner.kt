/*
 * Holds a banner's title, message, accept label and close-button setting.
 */
package com.quavaro.data.model

data class Banner(
    val acceptButtonLabel: String,
    val closeButtonDisabled: Boolean,
    val message: String,
    val title: String
)
