/*
 * Holds the two text views of a price-detail content row, body and title, as public fields that
 * callers fill directly, since the holder binds nothing itself.
 */
package com.didi.compoent.pricedetail.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

public class PriceContentHolder extends RecyclerView.ViewHolder {


    public TextView mContent;
    public TextView mContentTitle;


    public PriceContentHolder(View itemView) {
        super(itemView);

        mContent = itemView.findViewById(R.id.content);
        mContentTitle = itemView.findViewById(R.id.content_title);

    }

}
