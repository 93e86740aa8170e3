package com.didi.compoent.pricedetail.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

/**
 * Holder for the two-price row: the other car type's name and its price text.
 */
public class TwoPriceItemHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView contentView;

    public TwoPriceItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.content);
    }
}
