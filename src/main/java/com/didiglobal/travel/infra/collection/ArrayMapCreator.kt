/*
 * Fills a string-keyed ArrayMap through infix calls made inside this receiver. kvNotNull skips
 * null values, and writing a key again replaces its earlier value.
 */
package com.didiglobal.travel.infra.collection

import androidx.collection.ArrayMap

class ArrayMapCreator(capacity: Int) {

    val actualMap: ArrayMap<String, Any> = ArrayMap(capacity)

    infix fun String.kv(value: Any) {
        actualMap[this] = value
    }

    infix fun String.kvNotNull(value: Any?) {

        value?.let {
            actualMap[this] = value
        }
    }
}
