/*
 * Timeline row for the pickup point, with a title and subtitle coloured by the item's status.
 */
package com.didi.component.traveldetail.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.quavaro.R;

/**
 * 接驾点
 */
public class PickUpPointViewHolder extends TimeLineViewHolder {

    public PickUpPointViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreateView(View itemView) {
        mTitleTv = (TextView) itemView.findViewById(R.id.global_travel_detail_pickup_point_title);
        mSubTitleTv = (TextView) itemView.findViewById(R.id.global_travel_detail_pickup_point_subtitle);
    }

    @Override
    public void bindData(TravelDetailItem item, int position) {
        mTitleTv.setText(item.title);
        mSubTitleTv.setText(item.subTitle);

        if (TextUtils.isEmpty(item.subTitle)) {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
            mSubTitleTv.setVisibility(View.INVISIBLE);
        } else {
            mSubTitleTv.setVisibility(View.VISIBLE);
        }

        // Status 1 greys both lines with the translucent history colour; any other status restores
        // a black title and a light subtitle, so a recycled holder never keeps a stale colour.
        if (item.status == 1) {
            mTitleTv.setTextColor(COLOR_HISTORY);
            mSubTitleTv.setTextColor(COLOR_HISTORY);
        } else {
            mTitleTv.setTextColor(Color.BLACK);
            mSubTitleTv.setTextColor(COLOR_LIGHT);
        }
    }
}
