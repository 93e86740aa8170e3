/*
 * Frame layout that inflates a placeholder layout into itself when constructed and exposes its
 * message text view as info.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quavaro.R

class PlaceholderFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access, after init has inflated the layout; the cast throws if that child
     * is not a TextView.
     */
    val info by lazy { findViewById<View>(R.id.info) as TextView }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_placeholder, this, true)
    }
}
