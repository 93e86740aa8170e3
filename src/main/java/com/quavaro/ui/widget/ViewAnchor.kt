package com.quavaro.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Where a view anchored to another sits against it. */
enum class AnchorGravity {
    RIGHT_CENTER,
    TOP_RIGHT,
    BOTTOM_RIGHT
}

/**
 * Places a small view (a badge) against another view: at the anchor's [AnchorGravity] side,
 * over it when [overlay] is set.
 */
class ViewAnchor(private val view: View, private val anchor: View?) {
    private var gravity = AnchorGravity.RIGHT_CENTER
    private var overlay = false

    fun gravity(gravity: AnchorGravity): ViewAnchor {
        this.gravity = gravity
        return this
    }

    fun overlay(overlay: Boolean): ViewAnchor {
        this.overlay = overlay
        return this
    }

    fun show() {
        val anchor = anchor ?: return
        anchor.post {
            val x = anchor.right - (if (overlay) view.width else 0)
            val y = when (gravity) {
                AnchorGravity.RIGHT_CENTER -> anchor.top + (anchor.height - view.height) / 2
                AnchorGravity.TOP_RIGHT -> anchor.top
                AnchorGravity.BOTTOM_RIGHT -> anchor.bottom - view.height
            }
            view.x = x.toFloat()
            view.y = y.toFloat()
            view.visibility = View.VISIBLE
        }
    }
}
