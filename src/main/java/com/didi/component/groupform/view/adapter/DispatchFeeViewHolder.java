/*
 * Minimal RecyclerView holder that just wraps the given item view; it adds no fields or binding.
 */
package com.didi.component.groupform.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DispatchFeeViewHolder extends RecyclerView.ViewHolder {

    public DispatchFeeViewHolder(View itemView) {
        super(itemView);
    }
}
