/*
 * Builds the sheet in code as a row of two buttons, each running its callback and then dismissing
 * the sheet. The callbacks are plain properties set by the caller, so they are null after the
 * sheet is recreated, and a tap then only dismisses it.
 */
package com.quavaro.ui.sheet

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.widget.Button
import android.widget.LinearLayout
import com.quavaro.R

/** Records an audio message for the driver: send it, or call the driver instead. */
class AudioMessageBottomSheet : BottomSheetDialogFragment() {
    var onSend: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(Button(context).apply {
                setText(R.string.call)
                // The call button reports through onCancel.
                setOnClickListener { onCancel?.invoke(); dismiss() }
            })
            addView(Button(context).apply {
                setText(R.string.send)
                setOnClickListener { onSend?.invoke(); dismiss() }
            })
        }
        dialog.setContentView(layout)
        return dialog
    }
}
