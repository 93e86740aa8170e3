/*
 * Reads a RideAddress from the "address" argument and shows its title over an EditText filled with
 * its reference. On OK it passes the field's current text to the host activity if that activity
 * implements Listener; Cancel only closes the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.quavaro.R
import com.quavaro.data.model.RideAddress

/**
 * The pick-up address of the ride setup with a field for its reference (gate, floor); OK hands
 * the reference to the screen.
 */
class AddressDialogFragment : DialogFragment() {

    interface Listener {
        fun onEnterText(text: String?)
        fun showTextInput(text: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without the argument, address is null, so the title is empty and the field starts blank
        // with its hint showing.
        val address = arguments?.getParcelable<RideAddress>("address")
        val field = EditText(requireContext()).apply {
            // The id lets Android save and restore the typed text when the dialog is rebuilt.
            id = R.id.addressReferenceRow
            setText(address?.reference)
            setHint(R.string.reference_hint)
        }
        return AlertDialog.Builder(requireContext())
                .setTitle(address?.title)
                .setView(field)
                .setPositiveButton(android.R.string.ok) { _, _ -> (activity as? Listener)?.onEnterText(field.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    companion object {
        const val TAG = "AddressDialogFragment"
    }
}
