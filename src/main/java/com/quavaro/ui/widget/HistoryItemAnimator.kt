package com.quavaro.ui.widget

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

/**
 * The history list's animator: removals and moves animate, and a row whose selection changes is
 * redrawn in place rather than cross-faded.
 */
class HistoryItemAnimator : DefaultItemAnimator() {
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true
}
