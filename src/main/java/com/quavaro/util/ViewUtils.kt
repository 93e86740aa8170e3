/*
 * Static view helpers that take nullable views where a missing view is harmless. show, hide and
 * the visibility checks set or read visibility. fadeIn and fadeOut start at once on the view's
 * property animator. The Animator factories only build animations, which the caller must start.
 * All durations come from ANIMATION_MILLIS.
 */
package com.quavaro.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup

/**
 * Small view helpers of the newer screens: visibility, tints and the card animations.
 */
object ViewUtils {
    /**
     * Every animation here lasts 250 ms, except shake, which doubles it to 500 ms.
     */
    private const val ANIMATION_MILLIS = 250L

    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }

    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }

    /**
     * An INVISIBLE view is neither visible here nor gone in isGone; a null view counts as not
     * visible and as gone.
     */
    @JvmStatic fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    @JvmStatic fun isGone(view: View?): Boolean = view == null || view.visibility == View.GONE

    @JvmStatic fun fadeIn(view: View?) {
        view ?: return
        // Setting alpha to 0 before making the view visible lets a hidden or half-faded view start
        // from transparent instead of first appearing opaque.
        view.alpha = 0f
        show(view)
        view.animate().alpha(1f).setDuration(ANIMATION_MILLIS).start()
    }

    @JvmStatic fun fadeOut(view: View?) {
        view ?: return
        // The view becomes GONE only when the fade ends, so it keeps its space while fading; its
        // alpha stays 0 afterwards, which fadeIn resets.
        view.animate().alpha(0f).setDuration(ANIMATION_MILLIS).withEndAction { hide(view) }.start()
    }

    @JvmStatic fun fadeInAnimator(view: View): Animator =
            ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(ANIMATION_MILLIS)

    @JvmStatic fun fadeOutAnimator(view: View): Animator =
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(ANIMATION_MILLIS)

    /**
     * The rotation starts from the current angle, so a second call, for example from 90 back to 0,
     * turns the view back without a jump.
     */
    @JvmStatic fun rotateAnimator(view: View, toDegrees: Float): Animator =
            ObjectAnimator.ofFloat(view, View.ROTATION, view.rotation, toDegrees).setDuration(ANIMATION_MILLIS)

    /** Grows the view's height from 0 to the given height, showing it first. */
    @JvmStatic fun expandAnimator(view: View, height: Int): Animator = heightAnimator(view, 0, height).apply {
        // The view is made visible when the animator is built, not when it starts.
        show(view)
    }

    /** Shrinks the view's height from the given height to 0. */
    @JvmStatic fun collapseAnimator(view: View, height: Int): Animator = heightAnimator(view, height, 0)

    private fun heightAnimator(view: View, from: Int, to: Int): ValueAnimator =
            ValueAnimator.ofInt(from, to).setDuration(ANIMATION_MILLIS).apply {
                addUpdateListener {
                    // Reassigning layoutParams makes the view lay out again on every frame. A
                    // collapse from 300 steps the height down to 0 but leaves the view VISIBLE.
                    view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
                }
            }

    /** A side-to-side shake through the given x offsets. */
    @JvmStatic fun shake(view: View, offsets: FloatArray): Animator =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *offsets).setDuration(ANIMATION_MILLIS * 2)

    @JvmStatic fun setBackground(view: View, drawable: Drawable?) = ViewCompat.setBackground(view, drawable)

    @JvmStatic fun setBackgroundTint(view: View?, color: Int) {
        view ?: return
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
    }

    @JvmStatic fun tintBackground(view: View, colorRes: Int) =
            setBackgroundTint(view, ContextCompat.getColor(view.context, colorRes))

    /** Calls the action on every descendant of the group that is of the given type. */
    @JvmStatic fun <T : View> forEachDescendant(view: View, type: Class<T>, action: (T) -> Unit) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // A matching view's own children are still searched, so nested matches all get the
                // action, each parent before its children.
                if (type.isInstance(child)) action(type.cast(child))
                forEachDescendant(child, type, action)
            }
        }
    }

    /** Places [view] against [anchor]; see [com.quavaro.ui.widget.ViewAnchor]. */
    @JvmStatic fun anchorTo(view: View, anchor: View?) = com.quavaro.ui.widget.ViewAnchor(view, anchor)
}
