/*
 * Resolves a color resource to its int value through AppCache's context.
 */
package com.didiglobal.kotlinext

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.didiglobal.kotlinext.core.AppCache

fun getColor(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(AppCache.context, colorResId)
}
