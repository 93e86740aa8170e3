/*
 * Carries one flag saying whether push-to-talk audio is turned on.
 */
package com.quavaro.data.model

data class AudioOptions(
    val enablePushToTalk: Boolean
)
