package com.quavaro.ui.widget.listener

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Tells a touch on the end (right) compound drawable of [textView], such as a field's clear icon,
 * from a touch on its text; other touches go on to the view.
 */
abstract class DrawableTouchListener(private val textView: TextView) : View.OnTouchListener {

    abstract fun onDrawableTouch(): Boolean

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val drawable = textView.compoundDrawables[2] ?: return false
        if (event.action == MotionEvent.ACTION_UP &&
                event.x >= textView.width - textView.paddingRight - drawable.bounds.width()) {
            return onDrawableTouch()
        }
        return false
    }
}
