/*
 * Builds the reflective type of List of T for Gson.
 */
package com.didiglobal.kotlinext

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

inline fun <reified T> generateListClass(): Type {
    val typeToken = TypeToken.getParameterized(List::class.java, T::class.java)
    return typeToken.type
}
