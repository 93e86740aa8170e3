/*
 * Maps integer category codes to category types.
 */
package com.quavaro.passenger.v3.model.category

enum class CategoryType(val value: Int) {
    REGULAR(0),
    FAKE(1);

    companion object {

        /**
         * Only 1 maps to FAKE; 0 and unknown values such as 5 give REGULAR.
         */
        fun getCategoryTypeFromValue(value: Int): CategoryType {
            return when (value) {
                FAKE.value -> FAKE
                else -> REGULAR
            }
        }
    }
}
