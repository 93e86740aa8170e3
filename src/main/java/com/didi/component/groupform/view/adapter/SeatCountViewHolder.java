/*
 * Minimal RecyclerView holder that keeps only the item view given to its constructor.
 */
package com.didi.component.groupform.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SeatCountViewHolder extends RecyclerView.ViewHolder {

    public SeatCountViewHolder(View itemView) {
        super(itemView);
    }
}
