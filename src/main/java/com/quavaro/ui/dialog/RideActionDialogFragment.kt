package com.quavaro.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.quavaro.R

/** Asks whether to call a new driver for the ride ("EXTRA_RIDE_ID"); yes runs [action]. */
class RideActionDialogFragment : DialogFragment() {
    var action: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.recallNewDriverTitle)
                    .setMessage(R.string.recallNewDriverMessage)
                    .setPositiveButton(android.R.string.ok) { _, _ -> action?.invoke() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
}
