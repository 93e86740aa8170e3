/*
 * File existence checks on a nullable path string; each runs an optional callback when its checked
 * condition holds.
 */
package com.didiglobal.kotlinext

import java.io.File

fun String?.isFileExist(block: ((String) -> Unit)? = null): Boolean {
    return if (!isNullOrEmpty()) {
        val result = File(this).exists()
        if (result) {
            block?.invoke(this)
        }
        result
    } else {
        false
    }
}

/**
 * A null or empty path counts as missing, so the callback runs.
 */
fun String?.isFileNoExist(block: (() -> Unit)? = null): Boolean {
    return if (!isNullOrEmpty()) {
        !File(this).exists()
    } else {
        true
    }.apply {
        if (this) {
            block?.invoke()
        }
    }
}
