/*
 * Shows the header row of a price-detail list, with a title and a sub-title taken from one
 * PriceDetailItem's title and content fields. setData stores the item and then calls update.
 * update hides each text view whose text is empty or whose item is null, so a reused holder never
 * keeps the previous row's text visible.
 */
package com.didi.compoent.pricedetail.model;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

public class NotMatchHeaderHolder extends RecyclerView.ViewHolder {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private PriceDetailItem mItem;

    public NotMatchHeaderHolder(ViewGroup viewGroup) {
        // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.global_price_detail_item_not_match_header, viewGroup, false));
        mTitleView = itemView.findViewById(R.id.tv_title);
        mSubTitleView = itemView.findViewById(R.id.tv_sub_title);
    }

    public void setData(PriceDetailItem item) {
        mItem = item;
        update();
    }

    public void update() {
        if (mItem == null || TextUtils.isEmpty(mItem.title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mItem.title);
        }
        if (mItem == null || TextUtils.isEmpty(mItem.content)) {
            mSubTitleView.setVisibility(View.GONE);
        } else {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(mItem.content);
        }
    }

}
