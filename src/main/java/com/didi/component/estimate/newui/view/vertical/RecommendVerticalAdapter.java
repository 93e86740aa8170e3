/*
 * Shows the given estimate items as a vertical list, one row per item, with the car's picture,
 * name and first price; rows whose item is selected get a tint. The rows are built in code by
 * RowHolder, not inflated. setData replaces the whole list and redraws every row. Each bind
 * attaches a click listener that reports the bound item, its position and fromAll true to the
 * ItemClickListener. The list passed to setData is kept as is, not copied, so outside changes to
 * it show only after another setData or notify.
 */
package com.didi.component.estimate.newui.view.vertical;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.estimate.newui.view.viewholder.ItemClickListener;
import com.didi.travel.psnger.model.response.estimate.CarInfoModel;
import com.didi.travel.psnger.model.response.estimate.CarInfoPriceModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of all cars of the estimate, one row a car: its picture, name and first price; the
 * chosen one is marked. A press reports the car as picked from the full list.
 */
public class RecommendVerticalAdapter extends RecyclerView.Adapter<RecommendVerticalAdapter.RowHolder> {

    private final Context mContext;
    private final ItemClickListener mClickListener;
    /**
     * Never null: it starts empty and setData replaces null with a new empty list, so getItemCount
     * and onBindViewHolder need no null check.
     */
    private List<EstimateItemModel> mData = new ArrayList<>();

    public RecommendVerticalAdapter(Context context, ItemClickListener listener) {
        mContext = context;
        mClickListener = listener;
    }

    public void setData(List<EstimateItemModel> data) {
        mData = data == null ? new ArrayList<EstimateItemModel>() : data;
        // No diff is computed, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parent and viewType are ignored because there is only one kind of row. Since the row is
        // not inflated against the parent, RowHolder sets its RecyclerView.LayoutParams itself.
        return new RowHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        final EstimateItemModel item = mData.get(position);
        CarInfoModel car = item.carInfo;
        holder.name.setText(car == null ? null : car.carName);
        // Only the first price entry is shown. A missing car, a null price list or an empty price
        // list all give null, and setText(null) clears any text left in a recycled row.
        CarInfoPriceModel price = car == null || car.carPriceInfo == null || car.carPriceInfo.isEmpty()
                ? null : car.carPriceInfo.get(0);
        holder.price.setText(price == null || price.carPrice == null ? null : price.carPrice.getContent());
        // Recycled holders may still show an older picture or have a load pending. The else branch
        // cancels it with Glide's clear and empties the ImageView, so a car without an icon shows
        // none.
        if (car != null && !TextUtils.isEmpty(car.carIcon)) {
            Glide.with(mContext.getApplicationContext()).load(car.carIcon).into(holder.icon);
        } else {
            Glide.with(mContext.getApplicationContext()).clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Unselected rows are reset to white explicitly, because a reused holder may still carry
        // the tint of a selected item.
        holder.itemView.setBackgroundColor(item.isSelected ? Color.parseColor("#FFF4EC") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mClickListener != null) {
                    // The position is the one captured at bind time. fromAll true marks this full
                    // list as the place of the pick.
                    mClickListener.itemClick(item, position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            // The base unit is 16dp in pixels. For example, at density 2.0, pad is 32 px: the
            // vertical padding is 16 px, the icon is 96×64 px and the name's left margin is 16 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            row.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 2));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zero width with weight 1 gives the name all the space left over, which pushes the
            // price to the row's right end.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = pad / 2;
            row.addView(name, nameParams);
            price = new TextView(context);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(price);
        }
    }
}
