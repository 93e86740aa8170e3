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
    var onSelected: ((Point) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Point is not parcelable: a recreated dialog builds the points again from their saved parts.
        val names = savedInstanceState?.getStringArray("names") ?: return
        val latitudes = savedInstanceState.getDoubleArray("latitudes")!!
        val longitudes = savedInstanceState.getDoubleArray("longitudes")!!
        val checked = savedInstanceState.getInt("checked")
        points = names.indices.map { Pair(Point(names[it], latitudes[it], longitudes[it]), it == checked) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("names", points.map { it.first.name }.toTypedArray())
        outState.putDoubleArray("latitudes", points.map { it.first.latitude }.toDoubleArray())
        outState.putDoubleArray("longitudes", points.map { it.first.longitude }.toDoubleArray())
        outState.putInt("checked", points.indexOfFirst { it.second })
    }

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
