/*
 * An Identifiable option that also reports whether it is selected or custom.
 */
package com.quavaro.data.model

interface Selectable<TValue> : Identifiable<TValue>{

    val selected: Boolean

    val isCustom: Boolean
}
