/*
 * Abstract RecyclerView adapter base so the view can push travel detail lists to whichever
 * concrete adapter it chose.
 */
package com.didi.component.traveldetail.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.traveldetail.model.TravelDetailItem;

import java.util.List;

public abstract class BaseTravelDetailAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract void setTravelDetailList(List<TravelDetailItem> list);
}
