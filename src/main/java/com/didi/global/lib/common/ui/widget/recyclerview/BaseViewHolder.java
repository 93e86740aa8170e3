package com.didi.global.lib.common.ui.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row inflated from its layout: the subclass finds its views once in {@link #initViews()}
 * and shows {@link #mData} (the item at {@link #mPosition}) in {@link #update()}.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected final Context mContext;
    protected T mData;
    protected int mPosition;

    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mContext = context;
        initViews();
    }

    /** Binds the row to the item and shows it. */
    public void setData(T data, int position) {
        mData = data;
        mPosition = position;
        update();
    }

    protected abstract void initViews();

    public abstract void update();
}
