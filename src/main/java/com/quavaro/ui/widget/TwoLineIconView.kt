/*
 * Shows an icon, a title and an optional tag line from an inflated layout, set up from XML
 * attributes. The icon is hidden when no icon resource is given, and the tag line is hidden when
 * it has no text.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.AppIds
import com.quavaro.R

class TwoLineIconView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy lookups run on first access, which happens in init after inflation.
     */
    private val imageViewIcon: ImageView by lazy { findViewById<View>(R.id.icon) as ImageView }
    private val textViewTitle: TextView by lazy { findViewById<View>(R.id.title) as TextView }
    private val textViewTagLine: TextView by lazy { findViewById<View>(R.id.tagLine) as TextView }

    init {
        inflate(context, R.layout.view_two_line_icon, this)

        // The indexes 0, 1 and 2 below are positions in this styleable array, so they must follow
        // its order.
        val ta = context.obtainStyledAttributes(attrs,
                AppIds.StyleableIds.TwoLineIconView, 0, 0)

        try {
            // -1 is the fallback when the icon attribute is not set, and it hides the icon.
            val iconRes = ta.getResourceId(0, -1)
            val title = ta.getString(1)
            val tagLine = ta.getString(2)

            when (iconRes) {
                -1 -> imageViewIcon.visibility = View.GONE
                else -> imageViewIcon.setImageResource(iconRes)
            }

            textViewTitle.text = title

            if (tagLine == null) textViewTagLine.visibility = View.GONE
            else textViewTagLine.text = tagLine

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle()
        }

        // Turning off baseline alignment makes LinearLayout place the children without lining up
        // their text baselines.
        isBaselineAligned = false
    }
}
