/*
 * Pairs a string key with a string label as one option.
 */
package com.quavaro.data.model

data class TextOption(val key: String, val label: String)
