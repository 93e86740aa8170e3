package com.didi.component.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items it keeps: subclasses build the row view and its binder;
 * each row shows its item through the binder.
 */
public abstract class AbsRecyclerAdapter<VH extends AbsViewBinder<T>, T> extends RecyclerView.Adapter<VH> {

    private final LayoutInflater mInflater;
    private final List<T> mItems = new ArrayList<>();

    public AbsRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** Shows these items instead of the ones shown. */
    public void update(Collection<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Shows the same items again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createView(mInflater, parent, viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindItem(mItems.get(position));
    }

    protected abstract VH createViewHolder(View itemView);

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);
}
