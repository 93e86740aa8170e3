/*
 * Base view holder; the adapter calls bindData with the item at the holder's bound position.
 */
package com.didiglobal.vamos.matchlist.view.widget.educationdrawer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Class: VasBaseVH
 * <p>
 * Description: 通用Holder
 */

public abstract class VasBaseVH<T> extends RecyclerView.ViewHolder {
    public VasBaseVH(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
