package com.didiglobal.oasis.common.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of T; each row binds its item through {@link BaseViewHolder#onBindView}.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected final List<T> mData = new ArrayList<>();

    /** Replaces the items (null clears them) and redraws the list. */
    public void setNewData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBindView(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
