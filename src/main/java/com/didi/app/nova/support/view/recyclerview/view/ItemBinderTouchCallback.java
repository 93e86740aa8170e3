/*
 * Drives ItemTouchHelper gestures for a NovaRecyclerAdapter. Each ItemViewHolder supplies its own
 * drag directions. When a dragged holder passes another holder of the same view type, the adapter
 * moves the data between their adapter positions. Long-press dragging is off, so drags must be
 * started explicitly.
 */
package com.didi.app.nova.support.view.recyclerview.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.adapter.NovaRecyclerAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;

class ItemBinderTouchCallback extends ItemTouchHelper.Callback {

    private final NovaRecyclerAdapter mAdapter;

    ItemBinderTouchCallback(NovaRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Swipe directions are 0, so holders can only be dragged. Holders that are not
            // ItemViewHolder get 0, which means no movement.
            return makeMovementFlags(holder.getDragDirections(), 0);
        } else {
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Returning false for mismatched view types leaves both items in place, so an item never
        // moves among items of another type.
        if (viewHolder.getItemViewType() != viewHolder1.getItemViewType()) {
            return false;
        }
        mAdapter.moveData(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is reported enabled, but every swipe direction from getMovementFlags is 0, so no
        // swipe occurs and onSwiped is left empty.
        return true;
    }
}
