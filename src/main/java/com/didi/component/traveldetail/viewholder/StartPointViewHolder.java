/*
 * Timeline row for the start point, showing the title in black or, for status 1, in the faded
 * history colour.
 */
package com.didi.component.traveldetail.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.quavaro.R;

/**
 * 起点
 */
public class StartPointViewHolder extends TimeLineViewHolder {

    public StartPointViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreateView(View itemView) {
        mTitleTv = (TextView) itemView.findViewById(R.id.global_travel_detail_start_point_title);
    }

    @Override
    public void bindData(TravelDetailItem item, int position) {
        mTitleTv.setText(item.title);
        if (item.status == 1) {
            mTitleTv.setTextColor(COLOR_HISTORY);
        } else {
            // Both branches set a colour, so a holder reused from a status 1 item goes back to
            // black.
            mTitleTv.setTextColor(Color.BLACK);
        }
    }
}
