package com.quavaro.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Animators of the newer widgets.
 */
object AnimatorUtils {
    /** Moves the view vertically by the given pixels from where it is. */
    @JvmStatic
    fun translateY(view: View, by: Float): Animator =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, view.translationY + by)
}
