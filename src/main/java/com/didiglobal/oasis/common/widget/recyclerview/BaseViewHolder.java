package com.didiglobal.oasis.common.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that shows one item; {@link #onBindView} is called with the item at each bind. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindView(T data, int position);
}
