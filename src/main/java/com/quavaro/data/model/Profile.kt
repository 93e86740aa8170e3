package com.quavaro.data.model

/**
 * Represents a user profile.
 */
data class Profile(
    val editButtonDisabled: Boolean)
