/*
 * A tip choice with a Double value, zero, unselected and non-custom by default.
 */
package com.quavaro.data.model

data class SelectableTip(
    override val name: String,
    override val value: Double = 0.0,
    override val selected: Boolean = false,
    override val isCustom: Boolean = false
) : Selectable<Double>
