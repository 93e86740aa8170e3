/*
 * Builds a row of SelectableButtons from a list of Selectable<Double> values, with fixed-width
 * spacers between them, and keeps the selection highlight in step with taps. Each button's
 * selected listener first calls the companion highlightSelected, which walks every descendant,
 * marks the tapped button and resets the rest. Only after that is selectedListener told which
 * selectable was picked. SelectedValueMatcher applies the same highlighting to whichever visited
 * button holds a given value, so a selection can be restored from a stored number.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.support.v4.widget.Space
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.quavaro.R
import com.quavaro.util.ViewUtils
import com.quavaro.data.model.Selectable

class SelectableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val spacingNormal by lazy { resources.getDimensionPixelSize(R.dimen.spacing_normal) }

    private val mainButtonSize by lazy { resources.getDimensionPixelSize(R.dimen.main_button_height) }

    /**
     * One LayoutParams instance is shared by every spacer: spacingNormal wide and as tall as the
     * row.
     */
    private val spaceParams by lazy { LinearLayout.LayoutParams(spacingNormal, LinearLayout.LayoutParams.MATCH_PARENT) }

    /**
     * Buttons size their width to their content but all share the fixed main button height.
     */
    private val buttonParams by lazy { LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mainButtonSize) }

    /**
     * Runs after the highlight has been updated, with the Selectable of the tapped button.
     */
    var selectedListener: ((Selectable<Double>) -> Unit)? = null

    init {
        inflate(context, R.layout.view_linear_selector, this)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Appends to the existing children and removes nothing, so a second call adds a second set of
     * buttons. For three selectables it adds five views: button, space, button, space, button.
     */
    fun setSelectables(selectables: List<Selectable<Double>>) {
        selectables.forEachIndexed { i, selectable ->
            SelectableButton(context, selectable).also {
                it.setOnSelectedListener {
                    // Highlighting runs before the external listener, so the listener already sees
                    // the new selected state.
                    highlightSelected(this, it)
                    selectedListener?.invoke(selectable)
                }
                addView(it, buttonParams)
                // Leaves out the spacer after the last button, so the row has no trailing gap.
                if (i != selectables.lastIndex) addView(Space(context), spaceParams)
            }
        }
    }

    class SelectedValueMatcher(private val selectableView: SelectableView,
                               private val value: Double)
        : (View) -> Unit {

        override fun invoke(button: View) {
            // Compares the Doubles exactly, so a value that differs only by rounding highlights
            // nothing.
            if (button is SelectableButton && (value == button.selectable.value)) {
                highlightSelected(selectableView, button)
            }
        }
    }

    companion object {

        // Marks the given button as selected and resets all other buttons of the view
        fun highlightSelected(view: SelectableView, selectedButton: SelectableButton) {
            ViewUtils.forEachDescendant(view, View::class.java, { button ->
                if (button is SelectableButton) {
                    // Buttons are matched by view id, and a custom selectable is never marked.
                    // Tapping one resets every button to light blue.
                    if (!selectedButton.selectable.isCustom && selectedButton.id == button.id) {
                        button.isSelected = true
                        button.setTextColorRes(R.color.white)
                    } else {
                        button.isSelected = false
                        button.setTextColorRes(R.color.light_blue)
                    }
                }
            })
        }
    }
}
