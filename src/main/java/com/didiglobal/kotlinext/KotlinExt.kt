/*
 * Top-level helpers for null-tolerant strings and booleans, JSON conversion through JsonUtil, a
 * view intent for a URL and a permission check; the functions share no state.
 */
package com.didiglobal.kotlinext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.ContextCompat

import com.didiglobal.kotlinext.util.JsonUtil

import java.lang.reflect.Type

/**
 * Orders nulls after every non-null string, so compare(null, "a") is 1 and a sort puts nulls last;
 * two nulls compare equal.
 */
fun compare(a: String?, b: String?): Int {
    return when {
        a == null && b == null -> 0
        a == null -> 1
        b == null -> -1
        else -> a.compareTo(b)
    }
}

fun Any?.toJson(): String {
    return JsonUtil.toJson(this)
}

/**
 * The cast to T is unchecked, so a type mismatch shows up only where the value is later used.
 */
fun <T> String?.toBean(clz: Class<T>): T {
    return JsonUtil.fromJson(this, clz) as T
}

fun <T> String?.toBean(type: Type): T {
    return JsonUtil.fromJson<T>(this, type) as T
}

inline fun <reified T> String?.toBean(): T {
    return JsonUtil.fromJson(this, T::class.java) as T
}

fun String?.noNull(): String {
    return if (this.isNullOrEmpty()) "" else this
}

/**
 * Only non-empty strings are trimmed; a blank string such as "  " becomes "".
 */
fun String?.noNullTrim(): String {
    return if (this.isNullOrEmpty()) "" else this.trim()
}

fun Boolean?.ifYes(block: () -> Unit) {
    if (this == true) block()
}

fun Boolean?.ifNo(block: () -> Unit) {
    if (this == false) block()
}


/**
 * A null receiver counts as no and runs noBlock, unlike ifNo, which ignores null.
 */
fun <T> Boolean?.yesOrNo(yesBlock: () -> T, noBlock: () -> T): T {
    return if (this == true) yesBlock() else noBlock()
}

fun String.urlIntent(): Intent {
    return Intent(Intent.ACTION_VIEW).setData(Uri.parse(this))
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
