/*
 * Describes an item that exposes a name string and a typed value.
 */
package com.quavaro.data.model

interface Identifiable<T> {
    val name: String
    val value: T
}
