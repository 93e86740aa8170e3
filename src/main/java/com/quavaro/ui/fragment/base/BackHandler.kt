package com.quavaro.ui.fragment.base

/**
 * A fragment that handles Up/back itself; true when it consumed it.
 */
interface BackHandler {
    fun handleBack(): Boolean
}
