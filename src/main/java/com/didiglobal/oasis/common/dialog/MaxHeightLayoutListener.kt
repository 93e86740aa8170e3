/*
 * Caps a view's height after layout passes: whenever target is laid out taller than maxHeight, its
 * layout params are pinned to maxHeight, forcing a relayout.
 */
package com.didiglobal.oasis.common.dialog

import android.view.View
import android.view.ViewTreeObserver

class MaxHeightLayoutListener(private val target: View, private val maxHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (target.height > maxHeight) {
            val layoutParams = target.layoutParams
            layoutParams.height = maxHeight
            target.layoutParams = layoutParams
        }
    }
}
