/*
 * Shows a one-button dialog whose message is built from the ride count, amount and info text held
 * in its arguments. The values travel in arguments rather than fields, so they survive the
 * fragment being recreated through its no-argument constructor.
 */
package com.quavaro.ui.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.quavaro.R
import com.quavaro.util.NumberFormatter
import java.util.Locale

/**
 * Sums up the rides chosen for the report: how many, their total amount and where the report goes.
 */
class RideSummaryFragment() : DialogFragment() {

    constructor(rides: Int, amount: Double, info: String) : this() {
        arguments = Bundle().apply {
            putInt(ARG_RIDES, rides)
            putDouble(ARG_AMOUNT, amount)
            putString(ARG_INFO, info)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments an empty bundle is read, so the count and amount come out as 0 and the
        // info as null.
        val args = arguments ?: Bundle()
        // The amount is formatted with the device's default locale before it goes into the
        // message.
        val amount = NumberFormatter.formatCurrency(args.getDouble(ARG_AMOUNT), Locale.getDefault(), null)
        return AlertDialog.Builder(activity)
                .setTitle(R.string.ride_report)
                .setMessage(getString(R.string.ride_report_summary, args.getInt(ARG_RIDES), amount, args.getString(ARG_INFO)))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    companion object {
        private const val ARG_RIDES = "ARG_RIDES"
        private const val ARG_AMOUNT = "ARG_AMOUNT"
        private const val ARG_INFO = "ARG_INFO"

        @JvmStatic
        fun tag(): String = RideSummaryFragment::class.java.simpleName
    }
}
