/*
 * Bubble that shows a minimum and a maximum fee as currency labels, can shake to draw attention
 * and then disables its controls. The public shown and pending flags decide whether a shake runs;
 * with both at their defaults the first call shakes.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.R
import com.quavaro.util.NumberFormatter
import com.quavaro.util.shakeAnimator
import java.util.Locale

public class RangeBubbleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val min by lazy { findViewById<View>(R.id.min) as TextView }
    val max by lazy { findViewById<View>(R.id.max) as TextView }
    val separator by lazy { findViewById<View>(R.id.separator) }
    val spacing by lazy { resources.getDimensionPixelSize(R.dimen.spacing_micro) }
    val mediumAnimTime by lazy { resources.getInteger(android.R.integer.config_mediumAnimTime) }

    init {
        View.inflate(context, R.layout.view_range_bubble, this)
        this.gravity = Gravity.CENTER_VERTICAL
        this.setPadding(0, spacing, 0, 0)
        this.setBackgroundResource(R.drawable.selector_rounded_bubble)
    }

    /**
     * Each bound is formatted as currency for a fixed Brazilian Portuguese locale and then put
     * after its label and a space.
     */
    fun setRange(range: Pair<Double, Double>) {
        val locale = Locale("pt", "BR")
        val minFees = NumberFormatter.formatDisplay(NumberFormatter.formatCurrency(range.first, locale, null))
        val maxFees = NumberFormatter.formatDisplay(NumberFormatter.formatCurrency(range.second, locale, null))
        min.text = String.format("%s %s", resources.getString(R.string.min), minFees)
        max.text = String.format("%s %s", resources.getString(R.string.max), maxFees)
    }

    @JvmField var shown = false
    @JvmField var pending = false

    fun shake() {
        // The non-short-circuit or is true when no shake has run yet or one is pending. A second
        // call does nothing until pending is set to true again.
        if (!shown or pending) {
            shown = true
            pending = false
            val interpolator: Interpolator = DecelerateInterpolator()
            // The values start and end at 0 and shrink in size between.
            val animator = shakeAnimator(*floatArrayOf(
                    0f, 15f, -15f, 6f, -6f, 0f), duration = mediumAnimTime, interpolator = interpolator)
            animator.start()
            // After a shake, the container and its three child views stay disabled until
            // setControlsEnabled(true) is called.
            setControlsEnabled(false)
        }
    }

    fun setControlsEnabled(flag: Boolean) {
        isEnabled = flag
        min.isEnabled = flag
        max.isEnabled = flag
        separator.isEnabled = flag
    }
}
