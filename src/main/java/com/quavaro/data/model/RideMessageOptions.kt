package com.quavaro.data.model

/**
 * Holds the audio and text options for ride messages.
 */
data class RideMessageOptions(
    val audioOptions: AudioOptions,
    val textOptions: TextOptions
)
