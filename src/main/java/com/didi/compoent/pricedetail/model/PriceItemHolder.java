package com.didi.compoent.pricedetail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

/**
 * Holder for a price row (and a sub row): title and price, and the explanation that a tap folds
 * out under a triangle, with the expand icon beside the title.
 */
public class PriceItemHolder extends RecyclerView.ViewHolder {

    public TextView mTitle;
    public TextView mPrice;
    public TextView mContent;
    public View mTriangle;
    public ImageView mIcon;

    public PriceItemHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mPrice = itemView.findViewById(R.id.price);
        mContent = itemView.findViewById(R.id.content);
        mTriangle = itemView.findViewById(R.id.triangle);
        mIcon = itemView.findViewById(R.id.icon);
    }
}
