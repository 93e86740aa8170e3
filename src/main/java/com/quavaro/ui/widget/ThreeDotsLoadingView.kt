/*
 * Shows a padded horizontal row of dots from an inflated layout and builds bounce animations for
 * them. Clipping is turned off so a dot stays visible while it is moved outside its bounds.
 * createBounceAnimator gives each dot an up-then-down sequence, and the start delay staggers the
 * dots. AnimatorRestartListener starts a set again after it ends for as long as animating is true.
 * Setting animating to false lets the current run finish without a restart.
 */
package com.quavaro.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.quavaro.R
import com.quavaro.util.AnimatorUtils

class ThreeDotsLoadingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val shortAnimTime by lazy {
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    private val spacingNormal by lazy { resources.getDimensionPixelSize(R.dimen.spacing_normal) }

    /**
     * Read by AnimatorRestartListener each time a set ends; it starts as true.
     */
    internal var animating = true

    init {
        orientation = HORIZONTAL
        // Turning off clipping on both padding and children lets a translated dot draw past the
        // view's edges.
        clipToPadding = false
        clipChildren = false
        setPadding(spacingNormal, spacingNormal, spacingNormal, spacingNormal)

        inflate(context, R.layout.view_three_dots_loading, this)
    }

    fun createBounceAnimator(viewDot: View, delay: Long): AnimatorSet {
        val translateUp = AnimatorUtils.translateY(viewDot, -8f)
        val translateDown = AnimatorUtils.translateY(viewDot, 8f)

        return AnimatorSet().apply {
            playSequentially(translateUp, translateDown)
            // An AnimatorSet duration is applied to each child, so one bounce lasts twice
            // shortAnimTime, plus the start delay.
            duration = shortAnimTime
            interpolator = DecelerateInterpolator()
            startDelay = delay
        }
    }

    // Starts the animator set again as long as the view is still animating
    private class AnimatorRestartListener(val view: ThreeDotsLoadingView,
                                          val animatorSet: AnimatorSet)
        : (Animator) -> Unit {

        override fun invoke(animator: Animator) {
            if (view.animating) {
                animatorSet.start()
            }
        }
    }
}
