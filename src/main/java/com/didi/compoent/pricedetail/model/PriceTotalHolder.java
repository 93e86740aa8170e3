package com.didi.compoent.pricedetail.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

/**
 * Holder for the total row: its label, the currency symbol and the amount.
 */
public class PriceTotalHolder extends RecyclerView.ViewHolder {

    public TextView mTitle;
    public TextView mPriceUnit;
    public TextView mPrice;

    public PriceTotalHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mPriceUnit = itemView.findViewById(R.id.price_unit);
        mPrice = itemView.findViewById(R.id.price);
    }
}
