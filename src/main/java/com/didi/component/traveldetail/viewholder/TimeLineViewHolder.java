/*
 * Base for timeline rows that find their views on construction and each bind one item.
 */
package com.didi.component.traveldetail.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.traveldetail.model.TravelDetailItem;

/**
 * 行程详情项
 */
public abstract class TimeLineViewHolder extends RecyclerView.ViewHolder {

    protected static final int COLOR_LIGHT = Color.parseColor("#666666");
    /**
     * Same grey as COLOR_LIGHT with alpha 0x99, about 60% opacity.
     */
    protected static final int COLOR_HISTORY = Color.parseColor("#99666666");

    protected TextView mTitleTv;
    protected TextView mSubTitleTv;

    public TimeLineViewHolder(View itemView) {
        super(itemView);
        // Runs inside the base constructor, before subclass field initializers, so implementations
        // should only assign the inherited views.
        onCreateView(itemView);
    }

    protected abstract void onCreateView(View itemView);

    public abstract void bindData(TravelDetailItem item, int position);

}
