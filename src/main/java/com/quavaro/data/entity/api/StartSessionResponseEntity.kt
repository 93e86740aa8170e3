/*
 * Models the start-session reply. Gson maps the strings "outdated" and "uptodate" onto
 * VersionStatus through SerializedName.
 */
package com.quavaro.data.entity.api

import com.google.gson.annotations.SerializedName

data class StartSessionResponseEntity(
        val currentVersion: VersionStatus) {

    enum class VersionStatus {
        @SerializedName("outdated") OUTDATED,
        @SerializedName("uptodate") UPTODATE
    }
}
