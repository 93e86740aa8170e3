/*
 * Holds a popup's texts and labels; isCancellable is the inverse of closeButtonDisabled.
 */
package com.quavaro.data.model

/**
 * Represents a popup.
 */
data class Popup(
    val acceptButtonLabel: String,
    val cancelButtonLabel: String,
    val closeButtonDisabled: Boolean,
    val message: String,
    val title: String) {
    val isCancellable: Boolean
        get() = !closeButtonDisabled
}
