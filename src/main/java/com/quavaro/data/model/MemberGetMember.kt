/*
 * Holds a single URL; equality and hashing come from the data class.
 */
package com.quavaro.data.model

data class MemberGetMember(val url: String)
