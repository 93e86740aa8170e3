/*
 * Button that stands for one Selectable choice and reports clicks to a single listener before the
 * normal click handling runs. select and deselect set the selected flag, then apply a solid
 * background color and a text color from resource ids. When animate is set, the parent layout
 * animates the change.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.ViewGroup

import com.quavaro.data.model.Selectable
import com.quavaro.util.ViewUtils

class SelectableButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    var selectedListener: ((SelectableButton) -> Unit)? = null

    /** The choice this button stands for, when it was made for one (SelectableView). */
    lateinit var selectable: Selectable<Double>

    /**
     * Builds the button from a choice by copying its name and selected flag, and gives it a
     * freshly generated id so several of these buttons can sit in one layout.
     */
    constructor(context: Context, selectable: Selectable<Double>) : this(context) {
        this.selectable = selectable
        text = selectable.name
        id = generateViewId()
        isSelected = selectable.selected
    }

    fun setTextColorRes(@ColorRes textColor: Int) {
        setTextColor(ContextCompat.getColor(context, textColor))
    }


    /**
     * The selection listener runs before super.performClick, so it sees the click before any
     * OnClickListener does.
     */
    override fun performClick(): Boolean {
        selectedListener?.invoke(this)
        return super.performClick()
    }

    fun setOnSelectedListener(selectedListener: (SelectableButton) -> Unit) {
        this.selectedListener = selectedListener
    }

    /**
     * The color arguments are resource ids, not color values; they are resolved through the
     * context in updateStyle.
     */
    fun select(@ColorRes selectedColorId: Int, @ColorRes selectedTextColor: Int, animate: Boolean) {
        isSelected = true
        updateStyle(selectedColorId, selectedTextColor, animate)
    }

    fun deselect(@ColorRes deselectedColorId: Int, @ColorRes deselectedTextColor: Int, animate: Boolean) {
        isSelected = false
        updateStyle(deselectedColorId, deselectedTextColor, animate)
    }

    /**
     * When animate is true the button must have a ViewGroup parent, or the cast throws.
     * beginDelayedTransition must run before the new colors are set, so that the transition
     * records the old state first.
     */
    private fun updateStyle(@ColorRes colorId: Int, @ColorRes textColor: Int, animate: Boolean) {
        if (animate) {
            // let the parent layout animate the style change
            TransitionManager.beginDelayedTransition(parent as ViewGroup, AutoTransition())
        }

        setTextColor(ContextCompat.getColor(context, textColor))
        ViewUtils.setBackground(this, ColorDrawable(ContextCompat.getColor(context, colorId)))
    }
}
