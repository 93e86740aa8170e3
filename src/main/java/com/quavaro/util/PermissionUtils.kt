package com.quavaro.util

import com.quavaro.core.LocationPermissions

/** Whether a permission was granted, as the pick-up screens read a permission request's answer. */
object PermissionUtils {
    @JvmStatic
    fun isGranted(permission: String, permissions: Array<String>, grantResults: IntArray): Boolean =
            LocationPermissions.isGranted(permission, permissions, grantResults)
}

/** [PermissionUtils] under the name the legacy main screen uses. */
object PermissionHelper {
    @JvmStatic
    fun isGranted(permission: String, permissions: Array<String>, grantResults: IntArray): Boolean =
            PermissionUtils.isGranted(permission, permissions, grantResults)
}
