/*
 * Binds a list of HomeCardModel places to rows inflated from
 * global_home_destination_rec_item_layout. Each row shows base_info.displayname and an icon chosen
 * from extend_info.poi_ui_tag. A press on a row gives its position and model to the
 * OnItemClickListener, then sets the search id upload's estimate action to "guess_to". Neither
 * setDataList nor cleanTheData notifies the RecyclerView, so the caller must do that after
 * changing the list.
 */
package com.didi.component.homedestination.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.common.util.SearchIdUploadManager;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places under the new home's "where to" box: a line per place (its name, and the home or
 * work icon for those places); a press hands the place to the listener.
 */
public class HomeDestinationNewRecAdapter extends RecyclerView.Adapter<HomeDestinationNewRecAdapter.RecViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, HomeCardModel model);
    }

    private List<HomeCardModel> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public HomeDestinationNewRecAdapter setDataList(List<HomeCardModel> dataList) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null. A
        // non-null list is kept by reference, not copied.
        mDataList = dataList == null ? new ArrayList<HomeCardModel>() : dataList;
        return this;
    }

    public List<HomeCardModel> getDataList() {
        return mDataList;
    }

    public void cleanTheData() {
        // Clears the held list in place. Because setDataList keeps the caller's list, the caller's
        // own list is emptied too.
        mDataList.clear();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.global_home_destination_rec_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, final int position) {
        final HomeCardModel model = mDataList.get(position);
        // The title is set only when both the model and its base_info exist.
        if (model != null && model.base_info != null) {
            holder.mTitle.setText(model.base_info.displayname);
        }
        // A null model or a null extend_info gives a null tag, which falls through to the location
        // icon. Only "home" and "company" pick their own icons.
        String tag = model == null || model.extend_info == null ? null : model.extend_info.poi_ui_tag;
        if ("home".equals(tag)) {
            holder.mIcon.setImageResource(R.drawable.global_home_destination_home_icon);
        } else if ("company".equals(tag)) {
            holder.mIcon.setImageResource(R.drawable.global_home_destination_company_icon);
        } else {
            holder.mIcon.setImageResource(R.drawable.global_home_destination_location_icon);
        }
        // The position captured at bind time is passed unchanged to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // Without a model or a listener the press is only tracked. Otherwise the estimate
                // action is set after the listener has run.
                if (model != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, model);
                    SearchIdUploadManager.getInstance().setEstimateAction("guess_to");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class RecViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mTitle;

        RecViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.oc_home_destination_item_icon);
            mTitle = view.findViewById(R.id.oc_home_destination_item_title);
        }
    }
}
