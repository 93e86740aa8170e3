package com.didiglobal.oasis.common.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that binds one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindView(T t, int position);
}
