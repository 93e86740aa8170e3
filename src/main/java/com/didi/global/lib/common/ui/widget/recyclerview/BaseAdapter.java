/*
 * Holds the rows in one list that the adapter owns and binds each row by giving its holder the
 * item and its position. Subclasses still supply the holders, since onCreateViewHolder is not
 * implemented here.
 */
package com.didi.global.lib.common.ui.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of items shown by rows of {@link BaseViewHolder}; setData replaces, addData appends. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected final Context mContext;
    protected final List<T> mData = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        // Clearing comes first, so a null list empties the adapter instead of being ignored.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Null or empty input returns before any notify call, so no empty range is reported.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The start is the old size, read before adding: with 3 rows and 2 new items, rows 3 and 4
        // are reported as inserted.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getData() {
        // This is the live list, so a change made through it is not announced to the RecyclerView.
        return mData;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.setData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
