package com.quavaro.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.quavaro.R

/** The number of the ride ("rideId" argument), to give when the passenger asks for help with it. */
class RideDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ride_number_title)
                    .setMessage(getString(R.string.ride_number, arguments?.getLong("rideId") ?: 0L))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
}
