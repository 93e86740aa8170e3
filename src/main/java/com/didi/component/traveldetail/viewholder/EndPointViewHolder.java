/*
 * Timeline row for the end point, showing only the item's title.
 */
package com.didi.component.traveldetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.quavaro.R;

/**
 * 终点
 */
public class EndPointViewHolder extends TimeLineViewHolder {

    public EndPointViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreateView(View itemView) {
        mTitleTv = (TextView) itemView.findViewById(R.id.global_travel_detail_end_point_title);
    }

    @Override
    public void bindData(TravelDetailItem item, int position) {
        // Status and subtitle are ignored, so binding never changes this row's text colour.
        mTitleTv.setText(item.title);
    }
}
