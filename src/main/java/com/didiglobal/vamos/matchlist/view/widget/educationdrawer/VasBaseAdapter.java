/*
 * Generic RecyclerView adapter that holds a list of items and passes the item at each bound
 * position to its view holder's bindData. Subclasses only need to supply onCreateViewHolder.
 */
package com.didiglobal.vamos.matchlist.view.widget.educationdrawer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: VasBaseAdapter
 * <p>
 * Description: 通用列表Adapter
 */
public abstract class VasBaseAdapter<T, Holder extends VasBaseVH<T>> extends RecyclerView.Adapter<Holder> {

    private List<T> mData = new ArrayList<>();

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        viewHolder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the given list itself, without copying it, and redraws every row.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
