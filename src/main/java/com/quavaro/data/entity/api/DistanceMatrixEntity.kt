package com.quavaro.data.entity.api

/**
 * Distance Matrix answer: rows of elements with distance and duration.
 */
data class DistanceMatrixEntity(val status: String?, val rows: List<Row>?) {
    data class Row(val elements: List<Element>?)
    data class Element(val status: String?, val distance: Value?, val duration: Value?)
    data class Value(val text: String?, val value: Int)
}
