/*
 * Holds the date text view of the price-detail H5 row as a public field for callers to fill.
 */
package com.didi.compoent.pricedetail.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

public class PriceH5Holder  extends RecyclerView.ViewHolder{

    public TextView mDate;

    public PriceH5Holder(View itemView) {
        super(itemView);

        mDate = itemView.findViewById(R.id.date);
    }

}
