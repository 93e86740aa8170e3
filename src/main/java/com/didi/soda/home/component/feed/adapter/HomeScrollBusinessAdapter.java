/*
 * Backs a horizontal list of large business cards, with an optional trailing "show all" tile when
 * the model's mHasMore flag is set. setData swaps in a new model and click listener and redraws
 * every row. Each card is sized from the screen width. The first and last items get outer margins,
 * so the row has insets at both ends.
 */
package com.didi.soda.home.component.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.binder.business.BusinessItemView;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;
import com.quavaro.R;

public class HomeScrollBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder tests only for type 0, so any other type inflates the trailing tile.
     */
    private static final int HOME_SCROLL_ITEM_BUSINESS = 0;
    private static final int HOME_SCROLL_ITEM_MORE = 1;

    /**
     * Read at click time by ScrollMoreHolder, so a later setData also changes what tiles that are
     * already bound do.
     */
    private View.OnClickListener mOnShowAllClickListener;


    /**
     * Null until setData is called; getItemCount reports 0 while it is null or its list is empty.
     */
    private HomeScrollBusinessRvModel mScrollBusinessRvModel;

    @Override
    public int getItemCount() {
        // Returning 0 here means RecyclerView asks for no positions, so getItemViewType and
        // onBindViewHolder never dereference a missing model.
        if (mScrollBusinessRvModel == null || CollectionsUtil.isEmpty(mScrollBusinessRvModel.mBusinessInfoRvModels)) {
            return 0;
        }
        int baseCount = mScrollBusinessRvModel.mBusinessInfoRvModels.size();
        // For example, 3 businesses with mHasMore gives 4 items, and position 3 is the trailing
        // tile.
        return mScrollBusinessRvModel.mHasMore ? baseCount + 1 : baseCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last business index is the trailing tile; with 3 businesses,
        // position 3 maps to type 1.
        return (position >= mScrollBusinessRvModel.mBusinessInfoRvModels.size())
                ? HOME_SCROLL_ITEM_MORE : HOME_SCROLL_ITEM_BUSINESS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof BusinessItemView.ScrollLargeViewHolder) {
            BusinessItemView.ScrollLargeViewHolder vh = (BusinessItemView.ScrollLargeViewHolder) holder;
            BusinessInfoRvModel rvModel = mScrollBusinessRvModel.mBusinessInfoRvModels.get(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Both margins are set on every bind, because recycled holders keep the margins from
            // their previous position.
            if (i == 0) {
                params.leftMargin = DisplayUtils.dip2px(holder.itemView.getContext(), 11);
            } else {
                params.leftMargin = 0;
            }
            // This compares against getItemCount, which includes the trailing tile. With 3
            // businesses and no tile, position 2 gets the 11dp right margin. With the tile
            // present, no card gets it, and the tile's own 15dp margin ends the row.
            if (i == getItemCount() - 1) {
                params.rightMargin = DisplayUtils.dip2px(holder.itemView.getContext(), 11);
            } else {
                params.rightMargin = 0;
            }
            holder.itemView.setLayoutParams(params);
            vh.setItem(rvModel);
            vh.bind(holder.itemView.getContext());
        } else {
            ScrollMoreHolder vh = (ScrollMoreHolder) holder;
            vh.bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == HOME_SCROLL_ITEM_BUSINESS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.customer_item_feed_business_large, viewGroup, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Card width is the screen width minus 75dp; on a 360dp-wide screen that gives a 285dp
            // card.
            params.width = DisplayUtils.getScreenWidth(view.getContext()) - DisplayUtils.dip2px(view.getContext(), 75);
            view.setLayoutParams(params);
            return new BusinessItemView.ScrollLargeViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.customer_item_home_scroll_more, viewGroup, false);
            return new ScrollMoreHolder(view);
        }
    }

    /**
     * Replaces the model and listener together and calls notifyDataSetChanged, so every row is
     * rebound.
     */
    public void setData(HomeScrollBusinessRvModel scrollBusinessRvModel, View.OnClickListener onShowAll) {
        mScrollBusinessRvModel = scrollBusinessRvModel;
        mOnShowAllClickListener = onShowAll;
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it can read the adapter's current show-all listener.
     */
    class ScrollMoreHolder extends RecyclerView.ViewHolder {

        ScrollMoreHolder(View itemView) {
            super(itemView);
        }

        public void bind() {
            // Delegates to whatever listener the adapter holds at click time and ignores clicks
            // while that listener is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnShowAllClickListener != null) {
                        mOnShowAllClickListener.onClick(v);
                    }
                }
            });
            // The tile always gets a 10dp left margin and a 15dp right margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = DisplayUtils.dip2px(itemView.getContext(), 10);
            params.rightMargin = DisplayUtils.dip2px(itemView.getContext(), 15);
            itemView.setLayoutParams(params);
        }
    }
}
