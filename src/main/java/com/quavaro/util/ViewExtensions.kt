package com.quavaro.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.Interpolator

/*
 * Small extensions of the newer widgets.
 */

/** The color of the resource, on every API level. */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** Fades the view from fully visible to the given alpha. */
fun View.alphaAnimator(toAlpha: Float): Animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, toAlpha)

/** Grows the view's layout size by the given pixels in each direction. */
fun View.sizeAnimator(growWidth: Int, growHeight: Int): Animator {
    val startWidth = layoutParams?.width?.takeIf { it > 0 } ?: width
    val startHeight = layoutParams?.height?.takeIf { it > 0 } ?: height
    return ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            val fraction = it.animatedValue as Float
            layoutParams = layoutParams?.apply {
                width = startWidth + (growWidth * fraction).toInt()
                height = startHeight + (growHeight * fraction).toInt()
            }
        }
    }
}

/** Puts the view back as laid out: no scale, translation or transparency. */
fun resetState(view: View) {
    view.scaleX = 1f
    view.scaleY = 1f
    view.translationX = 0f
    view.translationY = 0f
    view.alpha = 1f
}

/** Runs the action once the animator ends. */
fun Animator.doOnEnd(action: (Animator) -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = action(animation)
    })
}

/** Shakes the view sideways through the given offsets. */
fun View.shakeAnimator(vararg values: Float, duration: Int, interpolator: Interpolator): Animator =
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, *values).apply {
            this.duration = duration.toLong()
            this.interpolator = interpolator
        }

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view, keeping its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hides the view and its space. */
fun View.gone() {
    visibility = View.GONE
}
