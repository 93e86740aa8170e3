package com.quavaro.ui.fragment

import android.support.v4.app.Fragment

/**
 * A fragment without a view that carries the splash's launch intent, update flag and first
 * pick-up location (its arguments) while the pick-up map opens.
 */
class PickUpFragment : Fragment() {
    companion object {
        const val TAG = "PickUpFragment"
    }
}
