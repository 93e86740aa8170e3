package com.quavaro.ui.widget

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A hint bubble shown over a screen, under the view [anchorId] it explains, until it is dismissed.
 */
class HintView private constructor(private val activity: Activity, private val anchorId: Int, text: String) : TextView(activity) {

    init {
        this.text = text
        id = android.R.id.hint
        setBackgroundColor(0xEE212121.toInt())
        setTextColor(0xFFFFFFFF.toInt())
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /** Puts the hint on the screen under its anchor. */
    fun show(): HintView {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val anchor = activity.findViewById<android.view.View>(anchorId)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        params.topMargin = anchor?.let { it.bottom } ?: 0
        if (parent == null) content.addView(this, params)
        return this
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    class Builder(private val activity: Activity, private val anchorId: Int, private val text: String) {
        /** Makes the hint and shows it. */
        fun build(): HintView = HintView(activity, anchorId, text).show()
    }

    companion object {
        @JvmStatic
        fun builder(activity: Activity, anchorId: Int, text: String) = Builder(activity, anchorId, text)

        /** A hint not shown yet. */
        @JvmStatic
        fun build(activity: Activity, anchorId: Int, text: String) = HintView(activity, anchorId, text)
    }
}
