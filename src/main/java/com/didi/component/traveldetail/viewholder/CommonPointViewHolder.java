/*
 * Holds one plain text row for the common adapter, inflating its layout and showing a single
 * string.
 */
package com.didi.component.traveldetail.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

public class CommonPointViewHolder extends RecyclerView.ViewHolder {

    private TextView mContentTv;

    public CommonPointViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_travel_detail_common_point_item_layout, parent, false));
        mContentTv = (TextView) itemView.findViewById(R.id.global_travel_common_item_text_tv);
    }

    public void setData(String content) {
        mContentTv.setText(content);
    }
}
