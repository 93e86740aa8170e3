/*
 * Keeps the routes in a mutable list, binds each into a row, and reports row taps and swipe
 * dismissals to an optional OnRouteItemClickListener. updateData replaces the whole list;
 * onItemDismiss, reached through RouteSwipeCallback.ItemTouchHelperListener, drops one entry after
 * passing it to the listener. RouteHolder is inner so it reads data and the listener directly.
 */
package com.didiglobal.vamos.routelist.view.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.quavaro.R

class RouteAdapter : RecyclerView.Adapter<RouteAdapter.RouteHolder>(), RouteSwipeCallback.ItemTouchHelperListener {

    interface OnRouteItemClickListener {
        /**
         * 选择 item
         */
        fun onItemClick(model: VasRouteInfoModel?, pos: Int)

        /**
         * 删除 item
         */
        fun onDeleteClick(model: VasRouteInfoModel?)
    }

    /**
     * Public and mutable; rows read it by index, so it must match what the notify calls announced.
     */
    val data = ArrayList<VasRouteInfoModel>()
    private var onItemClickListener: OnRouteItemClickListener? = null

    fun setOnItemClickListener(listener: OnRouteItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun getOnItemClickListener() = this.onItemClickListener

    fun updateData(newList: List<VasRouteInfoModel>?) {
        data.clear()
        // A null list leaves the adapter empty.
        data.addAll(newList ?: ArrayList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vas_common_route_item, parent, false)
        return RouteHolder(view)
    }

    override fun onBindViewHolder(holder: RouteHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class RouteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRouteName = itemView.findViewById<TextView>(R.id.tv_route_name)
        private val tvRouteFrom = itemView.findViewById<TextView>(R.id.tv_route_from)
        private val tvRouteTo = itemView.findViewById<TextView>(R.id.tv_route_to)
        private val tvOrderNum = itemView.findViewById<TextView>(R.id.tv_order_num)


        fun onBind(position: Int) {
            val model = data[position]
            tvRouteName.text = model.routeName
            tvRouteFrom.text = model.fromAddress
            tvRouteTo.text = model.toAddress
            tvOrderNum.text = model.orderNum
            // Rows without an order number hide the field rather than show empty text.
            tvOrderNum.visibility = if (TextUtils.isEmpty(model.orderNum)) View.GONE else View.VISIBLE
            itemView.tag = position
            itemView.setOnClickListener {
                // Uses the current adapter position, so rows shifted by earlier removals still
                // report the right entry; NO_POSITION clicks are dropped.
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClickListener?.onItemClick(data[pos], pos)
            }
        }
    }

    override fun onItemDismiss(position: Int) {
        // The listener gets the model while it is still in data; removal does not wait on the
        // listener.
        onItemClickListener?.onDeleteClick(data[position])
        notifyItemRemoved(position)
        data.removeAt(position)
    }

}
