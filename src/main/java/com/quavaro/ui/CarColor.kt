package com.quavaro.ui

import com.quavaro.R

/**
 * The car colors drivers report, with the label and the colors of the color chip.
 */
enum class CarColor(val key: String, val labelResId: Int, val textColorRes: Int, val borderColorRes: Int,
                    val lightBackground: Boolean) {
    WHITE("branco", R.string.carColorWhite, R.color.p1_car_text_dark, R.color.p1_car_white, true),
    SILVER("prata", R.string.carColorSilver, R.color.p1_car_text_dark, R.color.p1_car_silver, true),
    BLACK("preto", R.string.carColorBlack, R.color.p1_car_text_light, R.color.p1_car_black, false),
    RED("vermelho", R.string.carColorRed, R.color.p1_car_text_light, R.color.p1_car_red, false),
    BLUE("azul", R.string.carColorBlue, R.color.p1_car_text_light, R.color.p1_car_blue, false),
    DEFAULT("", R.string.carColorOther, R.color.p1_car_text_dark, R.color.p1_car_silver, true);

    companion object {
        /** Lower-case color name to color; the DEFAULT entry is not in the map. */
        @JvmStatic
        fun colorMap(): Map<String, CarColor> = values().filter { it != DEFAULT }.associateBy { it.key }
    }
}
