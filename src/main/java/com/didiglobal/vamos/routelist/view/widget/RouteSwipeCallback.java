/*
 * Configures an ItemTouchHelper to allow only leftward swipes and no drag, and turns a finished
 * swipe into a listener call with the row's adapter position. The threshold and the pixel cap come
 * in through the constructor and are fixed afterwards. The listener may be set or replaced at any
 * time and may be null.
 */
package com.didiglobal.vamos.routelist.view.widget;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-left-to-delete for the route rows: a row swiped past the threshold (a fraction of its
 * width) is reported to the listener; while the finger is down the row follows it by at most
 * maxSwipeWidth pixels.
 */
public class RouteSwipeCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperListener {
        void onItemDismiss(int position);
    }

    private final float swipeThreshold;
    private final int maxSwipeWidth;
    private ItemTouchHelperListener listener;

    public RouteSwipeCallback(float swipeThreshold, int maxSwipeWidth) {
        this.swipeThreshold = swipeThreshold;
        this.maxSwipeWidth = maxSwipeWidth;
    }

    public void setOnItemSwipeListener(ItemTouchHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // There are no drag flags and only the left swipe direction; together with onMove
        // returning false, rows cannot be reordered.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A holder that is already removed or not yet laid out reports NO_POSITION, and such
        // swipes are not passed on.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemDismiss(position);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // While the finger is down, leftward offsets (negative dX) are clamped at -maxSwipeWidth,
        // e.g. dX -300 with a cap of 200 draws at -200. After release the uncapped dX is used, so
        // the dismiss or return animation runs to its end.
        float x = isCurrentlyActive ? Math.max(dX, -maxSwipeWidth) : dX;
        super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive);
    }
}
