/*
 * A vertical, centered LinearLayout that inflates an empty-state layout with a title, subtitle and
 * action button. Their texts come from styled XML attributes read once in init. Button clicks are
 * forwarded to a listener. That listener must be set with setOnCallToActionClickListener before
 * the first click, because a lateinit property that was never set throws when the click handler
 * reads it.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.AppIds
import com.quavaro.R

class CallToActionLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnCallToActionClickListener {
        fun onCallToActionClick()
    }
    /**
     * These lazy lookups first run inside init, after the layout is inflated, so the views exist
     * by then.
     */
    private val title by lazy { findViewById<TextView>(R.id.title) }
    private val subtitle by lazy { findViewById<TextView>(R.id.subtitle) }
    private val action by lazy { findViewById<Button>(R.id.action) }
    private lateinit var listener: OnCallToActionClickListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true)
        context.obtainStyledAttributes(attrs, AppIds.StyleableIds.CallToActionLinearLayout).apply {
            // Indexes 0, 1 and 2 follow the order of the styleable array, and an attribute left
            // unset yields null text.
            title.text = getString(0)
            subtitle.text = getString(1)
            action.apply {
                text = getString(2)
                setOnClickListener { listener.onCallToActionClick() }
            }
            // The attributes are recycled only after all three values have been read.
            recycle()
        }
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
    }

    fun setOnCallToActionClickListener(listener: OnCallToActionClickListener) {
        this.listener = listener
    }
}
