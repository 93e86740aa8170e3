/*
 * Renders travel detail items as a flat list of plain text rows, showing only each item's title
 * and ignoring its view type, status and subtitle.
 */
package com.didi.component.traveldetail.adapter;

import android.view.ViewGroup;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.didi.component.traveldetail.viewholder.CommonPointViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TravelDetailCommonAdapter extends BaseTravelDetailAdapter<CommonPointViewHolder> {

    private List<TravelDetailItem> mList = new ArrayList<>();

    @Override
    public void setTravelDetailList(List<TravelDetailItem> list) {
        // Keeps the caller's list itself and redraws every row; a null list is accepted and counts
        // as zero rows.
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public CommonPointViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CommonPointViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(CommonPointViewHolder viewHolder, int position) {
        viewHolder.setData(mList.get(position).title);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
