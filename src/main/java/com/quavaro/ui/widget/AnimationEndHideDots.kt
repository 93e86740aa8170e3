/*
 * A function object used as an animator callback that ignores the animator, then finds the
 * balloon's three-dots loading view, clears its animating flag and hides it.
 */
package com.quavaro.ui.widget

import android.animation.Animator
import com.quavaro.AppIds
import com.quavaro.util.ViewUtils

internal class AnimationEndHideDots(private val balloonView: BalloonView) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        val view = balloonView.findViewById<ThreeDotsLoadingView>(AppIds.ViewIds.threeDotsLoadingView).apply { animating = false }
        ViewUtils.hide(view)
    }
}
