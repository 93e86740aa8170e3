// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a list adapter that hands each item to the first registered binder that draws it.
package com.didi.app.nova.support.view.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NovaRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<ItemBinder> mBinders = new ArrayList<>();
    private final List<Object> mData = new ArrayList<>();

    public void registerBinder(ItemBinder binder) {
        mBinders.add(binder);
    }

    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return mData;
    }

    /** Moves an item, as a drag does. */
    public void moveData(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public ItemBinder getBinderAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        int type = getItemViewType(position);
        return type < 0 ? null : mBinders.get(type);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        for (int i = 0; i < mBinders.size(); i++) {
            if (mBinders.get(i).canBindData(item)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            throw new IllegalStateException("No binder draws this item");
        }
        return mBinders.get(viewType).create(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.setItem(mData.get(position));
        mBinders.get(holder.getItemViewType()).bind(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
