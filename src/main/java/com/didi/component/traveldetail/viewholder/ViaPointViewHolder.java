/*
 * Timeline row for a waypoint whose colour and weight follow the item's status.
 */
package com.didi.component.traveldetail.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.quavaro.R;

/**
 * 途经点
 */
public class ViaPointViewHolder extends TimeLineViewHolder {

    public ViaPointViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreateView(View itemView) {
        mTitleTv = (TextView) itemView.findViewById(R.id.global_travel_detail_via_point_title);
    }

    @Override
    public void bindData(TravelDetailItem item, int position) {
        mTitleTv.setText(item.title);
        // Status 2 is light and regular, 1 is faded and regular, and 0 is light and bold; any
        // other value changes nothing, so a reused holder keeps its previous styling.
        if (item.status == 2) {
            mTitleTv.setTextColor(COLOR_LIGHT);
            mTitleTv.setTypeface(Typeface.DEFAULT);
        } else if (item.status == 1) {
            mTitleTv.setTextColor(COLOR_HISTORY);
            mTitleTv.setTypeface(Typeface.DEFAULT);

        } else if (item.status == 0) {
            mTitleTv.setTextColor(COLOR_LIGHT);
            mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
