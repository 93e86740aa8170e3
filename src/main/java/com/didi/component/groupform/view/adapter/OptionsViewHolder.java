/*
 * Bare RecyclerView holder that stores only the passed item view and nothing else.
 */
package com.didi.component.groupform.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OptionsViewHolder extends RecyclerView.ViewHolder {

    public OptionsViewHolder(View itemView) {
        super(itemView);
    }
}
