/*
 * Shows a title above a description in a vertical LinearLayout. The layout is inflated in the
 * constructor and styled from XML attributes. The constructor reads four attributes from
 * StyleableIds.LabeledView by position and applies them to the views with ViewIds.title and
 * ViewIds.description. The public setters change only the description after construction.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.AppIds.StyleableIds
import com.quavaro.AppIds.ViewIds
import com.quavaro.R
import com.quavaro.util.getColorCompat

class LabeledView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * This is first read inside init by setPadding, so the same spacing_normal size goes on all
     * four sides.
     */
    private val spacing by lazy {
        resources.getDimensionPixelSize(R.dimen.spacing_normal)
    }

    init {
        inflate(context, R.layout.view_labeled_view, this)

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        isBaselineAligned = false
        setPadding(spacing, spacing, spacing, spacing)

        val styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.LabeledView, 0, 0)

        try {
            // Index 0 is the title text, 1 its color, 2 the description text and 3 its color.
            // These follow the order of the StyleableIds.LabeledView array. A missing attribute
            // gives null text or the fallback color.
            val titleText = styledAttrs.getString(0)
            val titleColor = styledAttrs.getColor(1,
                    context.getColorCompat(R.color.soft_grey))

            findViewById<TextView>(ViewIds.title).text = titleText
            findViewById<TextView>(ViewIds.title).setTextColor(titleColor)

            val descriptionText = styledAttrs.getString(2)
            val descriptionColor = styledAttrs.getColor(3,
                    context.getColorCompat(R.color.black_title))

            findViewById<TextView>(ViewIds.description).text = descriptionText
            findViewById<TextView>(ViewIds.description).setTextColor(descriptionColor)
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            styledAttrs.recycle()
        }
    }

    /**
     * The Int is a string resource id.
     */
    fun setDescription(descriptionTextId: Int) {
        findViewById<TextView>(ViewIds.description).setText(descriptionTextId)
    }

    fun setDescription(description: CharSequence) {
        findViewById<TextView>(ViewIds.description).text = description
    }

    /**
     * The Int is a color resource id and is resolved through getColorCompat, not used as a color
     * value.
     */
    fun setDescriptionColor(descriptionColorId: Int) {
        findViewById<TextView>(ViewIds.description).setTextColor(context.getColorCompat(descriptionColorId))
    }
}
