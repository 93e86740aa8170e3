/*
 * Inflates a layout with two icon layers and lazily builds one looping highlight animation over
 * them. In the first phase both layers animate together toward smaller sizes and the values 0.3
 * and 0.5. In the second phase, after a 100 ms delay, they animate toward larger sizes and 0. When
 * the animation ends the icons are reset, and the same set restarts only while animationEnabled
 * returns true. Callers must replace the default false lambda before the first start, or the loop
 * never repeats.
 */
package com.quavaro.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quavaro.AppIds
import com.quavaro.R
import com.quavaro.util.alphaAnimator
import com.quavaro.util.doOnEnd
import com.quavaro.util.resetState
import com.quavaro.util.sizeAnimator

class CircleRadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private var startDelay = 100L
        private var layer1Scale = 0.3f
        private var layer2Scale = 0.5f

        /**
         * Clears whatever state resetState restores on each layer, then forces alpha back to 1, so
         * the next run starts from fully visible icons.
         */
        private @JvmStatic fun resetIcons(view: CircleRadarView) {
            resetState(view.findViewById(AppIds.ViewIds.viewIconLayer1))
            resetState(view.findViewById(AppIds.ViewIds.viewIconLayer2))
            view.findViewById<View>(AppIds.ViewIds.viewIconLayer1).alpha = 1f
            view.findViewById<View>(AppIds.ViewIds.viewIconLayer2).alpha = 1f
        }

        /**
         * The delay set here applies to every replay, giving a pause of longAnimTime between runs.
         * The first start is left to the caller, who reads highlightAnimation.
         */
        private @JvmStatic fun startIfEnabled(view: CircleRadarView, set: AnimatorSet) {
            if (view.animationEnabled.invoke()) {
                set.startDelay = view.longAnimTime
                set.start()
            }
        }

        /**
         * The two inner sets are played sequentially, and each one sets its own duration,
         * longAnimTime, on all of its children.
         */
        private @JvmStatic fun buildHighlightAnimation(view: CircleRadarView): Animator {
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(
                    AnimatorSet().apply {
                        duration = view.longAnimTime
                        playTogether(
                                buildLayerAnimation(view.findViewById(AppIds.ViewIds.viewIconLayer1), view.spacingLarge, layer1Scale),
                                buildLayerAnimation(view.findViewById(AppIds.ViewIds.viewIconLayer2), view.spacingDoublePlus, layer2Scale)
                        )
                    },
                    AnimatorSet().apply {
                        duration = view.longAnimTime
                        // This delay is measured from the end of phase one, so phase two begins
                        // 100 ms after phase one finishes.
                        startDelay = CircleRadarView.startDelay
                        playTogether(
                                buildLayerAnimation(view.findViewById(AppIds.ViewIds.viewIconLayer1), view.spacingXXXLarge, 0f),
                                buildLayerAnimation(view.findViewById(AppIds.ViewIds.viewIconLayer2), view.spacingXLargePlus, 0f)
                        )
                    })
            // When the animation ends, reset the layers and replay it while enabled
            animatorSet.doOnEnd {
                resetIcons(view)
                // This check runs again at the end of each run, so switching animationEnabled to
                // false stops the loop once the current run completes.
                startIfEnabled(view, animatorSet)
            }
            return animatorSet
        }

        /**
         * The value named scale goes to alphaAnimator, and spacing is used for both width and
         * height arguments.
         */
        private @JvmStatic fun buildLayerAnimation(view: View, spacing: Int, scale: Float): AnimatorSet {
            return AnimatorSet().apply {
                playTogether(
                        view.alphaAnimator(scale),
                        view.sizeAnimator(spacing, spacing)
                )
            }
        }
    }

    private val spacingDoublePlus by lazy { resources.getDimensionPixelSize(R.dimen.spacing_double_plus) }
    private val spacingXLargePlus by lazy { resources.getDimensionPixelSize(R.dimen.spacing_xlarge_plus) }
    private val spacingLarge by lazy { resources.getDimensionPixelSize(R.dimen.spacing_large) }
    private val spacingXXXLarge by lazy { resources.getDimensionPixelSize(R.dimen.spacing_xxxlarge) }
    private val longAnimTime by lazy { resources.getInteger(android.R.integer.config_longAnimTime).toLong() }
    /**
     * Built once on first access, so every start and replay reuses this same AnimatorSet and its
     * end listener.
     */
    internal val highlightAnimation by lazy { buildHighlightAnimation(this) }
    /**
     * Read only when a run ends, so it can be swapped at any time.
     */
    internal var animationEnabled: () -> Boolean = { false }

    init {
        inflate(context, R.layout.view_circle_radar, this)
    }
}
