package com.quavaro.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.quavaro.R
import com.quavaro.data.model.Point

/**
 * Lets the passenger pick one of the named points of a special pick-up place; the selected one
 * is checked.
 */
class PointSelectionDialog : DialogFragment() {
    private var points: List<Pair<Point, Boolean>> = emptyList()
    private var onSelected: ((Point) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = points.map { it.first.name }.toTypedArray()
        val checked = points.indexOfFirst { it.second }
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.choosePlaceToCallTheCar)
                .setSingleChoiceItems(names, checked) { dialog, which ->
                    onSelected?.invoke(points[which].first)
                    dialog.dismiss()
                }
                .create()
    }

    companion object {
        const val TAG = "PointSelectionDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, points: List<Pair<Point, Boolean>>, onSelected: (Point) -> Unit) {
            val dialog = PointSelectionDialog()
            dialog.points = points
            dialog.onSelected = onSelected
            dialog.show(fragmentManager, TAG)
        }
    }
}
