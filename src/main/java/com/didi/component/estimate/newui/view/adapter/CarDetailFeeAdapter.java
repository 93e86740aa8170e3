/*
 * RecyclerView adapter whose item count is the size of a private list of untyped objects; that
 * list starts empty and nothing in this class adds to it.
 */
package com.didi.component.estimate.newui.view.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarDetailFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> datas = new ArrayList<>();


    @Override
    public int getItemViewType(int position) {
        // Defers to the RecyclerView default, so every row reports the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
