package com.quavaro.ui.dialog.floating

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/** A driver's message over the ride screen; closing it tells the listener which kind it was. */
class MessageDialogFragment : DialogFragment() {
    var listener: Listener? = null

    interface Listener {
        fun onMessageAnswered(type: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val type = arguments?.getString(type())
        return AlertDialog.Builder(requireContext())
                .setMessage(arguments?.getString(message()))
                .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onMessageAnswered(type) }
                .create()
    }

    companion object {
        @JvmStatic
        fun type() = "type"

        @JvmStatic
        fun message() = "message"
    }
}
