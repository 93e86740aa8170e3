/*
 * States an autocomplete flow can be in, from a pending query to success or failure.
 */
package com.a99.rxplaces

enum class AutocompleteState {
    QUERYING,
    SUCCESS,
    FAILURE
}
