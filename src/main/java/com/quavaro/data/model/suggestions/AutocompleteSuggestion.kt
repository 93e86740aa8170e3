/*
 * Common contract for autocomplete entries, each exposing a title and a subtitle.
 */
package com.quavaro.data.model.suggestions

interface AutocompleteSuggestion {
    val title: String
    val subtitle: String
}
