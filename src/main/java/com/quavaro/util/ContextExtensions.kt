package com.quavaro.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * A dial intent for the phone number, or null when there is no number or no app can dial it.
 */
fun Context.getCallIntent(phone: String?): Intent? {
    if (phone.isNullOrBlank()) return null
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
    return if (intent.resolveActivity(packageManager) != null) intent else null
}
