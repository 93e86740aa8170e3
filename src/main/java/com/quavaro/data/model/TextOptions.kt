/*
 * Groups a list of text options with a boolean flag named for SMS.
 */
package com.quavaro.data.model

data class TextOptions(val enableSms: Boolean, val options: List<TextOption>)
