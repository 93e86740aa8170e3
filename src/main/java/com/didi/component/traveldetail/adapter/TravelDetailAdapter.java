/*
 * Feeds a RecyclerView a list of TravelDetailItem rows, choosing one of four holders by each row's
 * viewType and letting the holder bind the row with its position. setTravelDetailList replaces the
 * list and redraws every row. getItemViewType and getItemStatus answer -1 for positions outside
 * the list instead of throwing.
 */
package com.didi.component.traveldetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.traveldetail.model.TravelDetailItem;
import com.didi.component.traveldetail.viewholder.EndPointViewHolder;
import com.didi.component.traveldetail.viewholder.PickUpPointViewHolder;
import com.didi.component.traveldetail.viewholder.StartPointViewHolder;
import com.didi.component.traveldetail.viewholder.TimeLineViewHolder;
import com.didi.component.traveldetail.viewholder.ViaPointViewHolder;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip's points as a time line: view type 0 start, 1 pick-up, 2 via, 3 end. The item
 * decoration draws the line and dots from each row's type and status.
 */
public class TravelDetailAdapter extends BaseTravelDetailAdapter<TimeLineViewHolder> {

    /**
     * Never null: it starts empty and a null list is replaced by an empty one. The given list is
     * held, not copied, so later changes to it show only after another notify.
     */
    private List<TravelDetailItem> mList = new ArrayList<>();

    @Override
    public void setTravelDetailList(List<TravelDetailItem> list) {
        mList = list == null ? new ArrayList<TravelDetailItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A -1 type has no case of its own and so gets the end-point holder.
        return position >= 0 && position < mList.size() ? mList.get(position).viewType : -1;
    }

    /** The row's status; -1 past either end of the list. */
    public int getItemStatus(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position).status : -1;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0, 1 and 2 each get their own layout; any other value, 3 or not, gets the
        // end-point layout.
        switch (viewType) {
            case 0:
                return new StartPointViewHolder(inflate(inflater, R.layout.global_travel_detail_start_point_item, parent));
            case 1:
                return new PickUpPointViewHolder(inflate(inflater, R.layout.global_travel_detail_pickup_point_item, parent));
            case 2:
                return new ViaPointViewHolder(inflate(inflater, R.layout.global_travel_detail_via_point_item, parent));
            default:
                return new EndPointViewHolder(inflate(inflater, R.layout.global_travel_detail_end_point_item, parent));
        }
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        // The position goes along so the holder can tell where in the time line its row sits.
        holder.bindData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
