package com.didi.soda.customer.foundation.util

import androidx.annotation.ColorRes

/**
 * A colour of the app's resources, for Kotlin views that are not themselves a Context.
 */
fun getColor(@ColorRes resId: Int): Int = ResourceHelper.getColor(resId)
