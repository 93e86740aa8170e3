package com.quavaro.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.quavaro.R
import com.quavaro.data.model.ride.RideHistory

/**
 * The past rides, one row each (addresses, category); reaching the last row asks for more. In
 * selection mode every row shows whether it is selected.
 */
class RideHistoryAdapter(
        private val onLoadMore: () -> Unit,
        private val onItemClick: (Int) -> Unit,
        private val onItemLongClick: (Int) -> Unit
) : RecyclerView.Adapter<RideHistoryAdapter.Holder>(), Iterable<RideHistory> {

    val items = ArrayList<RideHistory>()
    private var selectionMode = false

    operator fun get(position: Int): RideHistory = items[position]

    override fun iterator(): Iterator<RideHistory> = items.iterator()

    fun addAll(histories: List<RideHistory>) {
        items.addAll(histories)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

    fun selectedItems(): List<RideHistory> = items.filter { it.isSelected }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_ride_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val history = items[position]
        holder.from.text = history.job.startAddress ?: ""
        holder.to.text = history.job.endAddress ?: ""
        holder.selected.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.selected.isChecked = history.isSelected
        holder.itemView.setOnClickListener {
            onItemClick(holder.adapterPosition)
            notifyItemChanged(holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClick(holder.adapterPosition)
            notifyDataSetChanged()
            true
        }
        if (position == items.size - 1) onLoadMore()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val from: TextView = view.findViewById(R.id.rideHistoryFrom)
        val to: TextView = view.findViewById(R.id.rideHistoryTo)
        val selected: CheckBox = view.findViewById(R.id.rideHistorySelected)
    }
}
