/*
 * Keeps the first child, which must be a TextView, from taking more width than the second child
 * leaves free in a horizontal row. After inflation it checks the children, then resetNameMaxWidth
 * clamps the text's max width. It waits for the first global layout where the row has a measured
 * width, then sets the real limit once.
 */
package com.didiglobal.oasis.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

class FirstChildEllipsizeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var firstChild :TextView? = null
    private var secondChild : View? = null

    init {
        // Zero is LinearLayout.HORIZONTAL, so the two children sit side by side and share the
        // row's width.
        orientation = 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // More than two children fails inflation outright; zero or one child is accepted, and then
        // no width limit is ever applied.
        if (childCount > 2) {
            throw  IllegalArgumentException("child count must less than or be 2")
        }

        if (childCount > 0) {
            val child = getChildAt(0)
            if (child !is TextView) {
                throw IllegalArgumentException("the first child must be TextView")
            }
            firstChild = child
        }

        if (childCount > 1) {
            secondChild = getChildAt(1)
            // Only reached when both children exist, so the width limit is set only in that case.
            resetNameMaxWidth()
        }
    }


    private fun resetNameMaxWidth() {
        val firstChild = firstChild
        val secondChild = secondChild

        if (firstChild == null || secondChild == null) {
            return
        }

        // Holds the text narrow until the listener below can work out the real limit from measured
        // sizes.
        firstChild.maxWidth = 10
        // Once laid out, let the first child take the width the second child leaves free
        secondChild.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var totalWidth = measuredWidth
                // A zero width means layout has not finished, so the listener stays registered and
                // tries again on the next pass.
                if (totalWidth > 0) {
                    // Removing itself first makes the limit get computed once; later changes in
                    // the second child's size do not update it.
                    secondChild.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Example: row 400, second child 120, padding 16 on each side, giving 400 -
                    // 120 - 16 - 16 = 248 as the max width.
                    totalWidth -= secondChild.measuredWidth
                    totalWidth -= paddingLeft
                    totalWidth -= paddingRight
                    firstChild.maxWidth = totalWidth
                }
            }
        })
    }

}
