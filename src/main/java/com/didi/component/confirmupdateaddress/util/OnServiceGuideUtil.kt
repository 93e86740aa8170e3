/*
 * Reads and writes one boolean preference through SPUtils under a fixed key. It reads as false
 * until something has been saved.
 */
package com.didi.component.confirmupdateaddress.util

import android.content.Context

import com.didi.sdk.util.SPUtils

object OnServiceGuideUtil {

    fun isShowEditGuideOnService(context: Context): Boolean{
        return SPUtils.get(context, "isShowEditGuideOnService", false) as Boolean
    }

    fun setShowEditGuideOnService(context: Context, isShow: Boolean) {
        SPUtils.put(context, "isShowEditGuideOnService", isShow)
    }
}
