/*
 * Stores the message under "message", adds the fragment by a transaction under TAG and builds a
 * one-button AlertDialog from that argument. Every dismissal calls the host activity's
 * onDialogClosed if it implements EventListener.
 */
package com.quavaro.v2.view.activity.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog

/**
 * A push message shown over the ride screen; the screen (an [EventListener]) is told when it is
 * closed.
 */
class BroadcastDialogFragment : DialogFragment() {

    interface EventListener {
        fun onDialogClosed()
    }

    /**
     * The OK listener is null, so OK just closes the dialog, and the host hears of it only through
     * onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setMessage(arguments?.getString("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()

    /**
     * onDismiss runs for OK, back and a tap outside alike, so the host is told however the dialog
     * closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? EventListener)?.onDialogClosed()
    }

    companion object {
        const val TAG = "BroadcastDialogFragment"

        fun show(fragmentManager: FragmentManager, message: String?): BroadcastDialogFragment {
            val fragment = BroadcastDialogFragment()
            fragment.arguments = Bundle().apply { putString("message", message) }
            // commitAllowingStateLoss lets a push arrive after the screen saved its state without
            // throwing, but the dialog is then not restored with that state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            return fragment
        }
    }
}
