/*
 * Converts dp or sp amounts to pixels using the display metrics of AppCache's context.
 */
package com.didiglobal.kotlinext

import com.didiglobal.kotlinext.core.AppCache

/**
 * 计算dip转化为px
 */
fun Int.dp(): Int {
    // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.625 gives 26.75, so
    // the result is 26.
    return (this * AppCache.context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * 计算dip转化为px
 */
fun Float.dp(): Int {
    return (this * AppCache.context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * 计算sp转化为px
 */
fun Int.sp(): Int {
    return (this * AppCache.context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

/**
 * 计算sp转化为px
 */
fun Float.sp(): Int {
    return (this * AppCache.context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
