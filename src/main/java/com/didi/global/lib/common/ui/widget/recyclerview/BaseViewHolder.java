package com.didi.global.lib.common.ui.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public static final int POSITION_UNKNOWN = RecyclerView.NO_POSITION;

    protected Context mContext;
    protected T mData;
    protected int mPosition = POSITION_UNKNOWN;

    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent only
        // supplies layout params.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));

        mContext = context;
        // Runs before subclass field initializers, so a field given an initializer in the subclass
        // overwrites what initViews assigned.
        initViews();
    }

    /**
     * 设置数据到ViewHolder
     *
     * @param data     数据实体
     * @param position 显示的位置
     */
    public void setData(T data, int position) {
        mData = data;
        mPosition = position;
        update();
    }

    protected abstract void initViews();

    /**
     * 刷新数据
     */
    public abstract void update();
}
