/*
 * Loads a drawable resource through AppCache's context; the result is nullable because
 * ContextCompat.getDrawable can return null.
 */
package com.didiglobal.kotlinext

import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.didiglobal.kotlinext.core.AppCache

fun getDrawable(@DrawableRes drawalbeResId: Int): Drawable? {
    return ContextCompat.getDrawable(AppCache.context, drawalbeResId)
}
