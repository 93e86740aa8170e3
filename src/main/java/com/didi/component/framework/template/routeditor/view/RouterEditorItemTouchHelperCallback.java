package com.didi.component.framework.template.routeditor.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.framework.template.routeditor.RouteAddressAdapter;

/**
 * Drag to reorder the route editor's points: rows move up and down (the adapter decides which
 * targets take a point), swiping is off and a drag starts only from the row's handle; when the
 * row is dropped the adapter ends the drag.
 */
public class RouterEditorItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RouteAddressAdapter mAdapter;

    public RouterEditorItemTouchHelperCallback(RouteAddressAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mAdapter.dragEnd();
    }
}
