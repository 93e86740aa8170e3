/*
 * Holds the user and device details sent at registration as one value. The companion's toEntity
 * builds it by copying fields from a User and a Device.
 */
package com.quavaro.data.entity.api

import com.quavaro.data.model.Device
import com.quavaro.data.model.User

data class RegistrationEntity(
        private val phoneNumber: String,
        private val fullName: String,
        private val appVersion: String,
        private val appVersionCode: String,
        private val platform: String,
        private val osVersion: Int,
        private val deviceModel: String,
        private val email: String,
        private val country: String?,
        private val locale: String,
        private val voice: Boolean,
        private val imageUrl: String?
) {
    companion object {
        /**
         * Fills the constructor in its parameter order from user, then device, then user again. It
         * fixes platform to "android". Country and imageUrl may be null and pass through
         * unchanged.
         */
        fun toEntity(user: User, device: Device, imageUrl: String?, voice: Boolean): RegistrationEntity {
            return RegistrationEntity(
                    user.phoneNumber, user.fullName,
                    device.appVersion, device.appVersionCode, "android",
                    device.osVersion, device.deviceModel,
                    user.email, user.country, device.locale, voice, imageUrl)
        }

    }
}
