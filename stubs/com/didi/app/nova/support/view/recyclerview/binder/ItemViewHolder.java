// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: the view of one list item, bound to its model.
package com.didi.app.nova.support.view.recyclerview.binder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    private T item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The directions (ItemTouchHelper flags) the item can be dragged in; none by default. */
    public int getDragDirections() {
        return 0;
    }
}
