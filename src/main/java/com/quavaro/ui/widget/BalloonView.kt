/*
 * A vertical LinearLayout that inflates the balloon layout into itself and lets callers replace
 * the message text shown inside it.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.AppIds
import com.quavaro.R

class BalloonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.view_balloon, this)
    }

    fun setText(text: String) {
        findViewById<TextView>(AppIds.ViewIds.textViewMessage).text = text
        // Redraws and re-measures the view so that a longer or shorter message resizes the
        // balloon.
        invalidate()
        requestLayout()
    }
}
