package com.didiglobal.oasis.common.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list and their rows. New data replaces the list, added data is put at its end
 * (pages loaded one after another).
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private final List<T> mData = new ArrayList<>();

    public void setNewData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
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
