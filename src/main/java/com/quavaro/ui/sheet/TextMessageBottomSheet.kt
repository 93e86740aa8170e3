/*
 * Turns messages into one tappable text row each, in list order, and appends an SMS row only when
 * smsEnabled is true. Every row runs its action and then dismisses the sheet. The list and flags
 * are read when the dialog is created, so they must be set before the sheet is shown.
 */
package com.quavaro.ui.sheet

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.R
import com.quavaro.data.model.TextOption

/** The ready-made texts the passenger can send to the driver, and an SMS row when SMS works. */
class TextMessageBottomSheet : BottomSheetDialogFragment() {
    var messages: MutableList<TextOption> = mutableListOf()
    var smsEnabled = false
    var onOptionSelected: ((TextOption) -> Unit)? = null
    var onSmsSelected: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // An empty list leaves only the SMS row, or no rows at all when SMS is off.
        for (option in messages) {
            list.addView(row(option.label) { onOptionSelected?.invoke(option) })
        }
        if (smsEnabled) list.addView(row(getString(R.string.sms)) { onSmsSelected?.invoke() })
        dialog.setContentView(list)
        return dialog
    }

    private fun row(text: String, action: () -> Unit) = TextView(requireContext()).apply {
        this.text = text
        val padding = resources.getDimensionPixelSize(R.dimen.screen_margin)
        setPadding(padding, padding, padding, padding)
        setOnClickListener {
            action()
            dismiss()
        }
    }
}
