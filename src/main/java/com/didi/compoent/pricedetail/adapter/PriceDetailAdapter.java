/*
 * Shows a price-detail list in a RecyclerView. getItemViewType reads each item's type number,
 * onCreateViewHolder maps that number to a holder and layout, and onBindViewHolder picks what to
 * bind by the holder's class. The item list is shared by reference with whoever calls updateItems.
 * The listener set through setOnItemClickListener is forwarded only from H5-style rows. Expandable
 * rows open and close their content in place and report each opening through PriceDetailOmegaUtil.
 */
package com.didi.compoent.pricedetail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.compoent.pricedetail.model.NotMatchHeaderHolder;
import com.didi.compoent.pricedetail.model.PriceContentHolder;
import com.didi.compoent.pricedetail.model.PriceDetailItem;
import com.didi.compoent.pricedetail.model.PriceH5Holder;
import com.didi.compoent.pricedetail.model.PriceItemHolder;
import com.didi.compoent.pricedetail.model.PriceTotalHolder;
import com.didi.compoent.pricedetail.model.TwoPriceItemHolder;
import com.didi.compoent.pricedetail.utils.PriceDetailOmegaUtil;
import com.didi.component.business.data.form.FormStore;
import com.didi.sdk.apm.SystemUtils;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class PriceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount works before any update; updateItems later replaces this
     * reference with the caller's own list.
     */
    private List<PriceDetailItem> mItems = new ArrayList<>();
    /**
     * Only rows bound as PriceH5Holder call this listener; no other holder forwards clicks to it.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(PriceDetailItem item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * No change notification is sent here, so the caller must refresh the RecyclerView itself;
     * PriceDetailView does this by calling setAdapter after each update.
     */
    public void updateItems(List<PriceDetailItem> items) {
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Types 1 and 4 both build a PriceItemHolder but from different layouts, so sub-item rows
        // share the expand and collapse binding. A type outside 0 to 6, such as the -1 that
        // getItemViewType returns, matches no case.
        switch (type) {
            case 0:
                holder = new PriceTotalHolder(inflater.inflate(R.layout.global_price_detail_total_layout, viewGroup, false));
                break;
            case 1:
                holder = new PriceItemHolder(inflater.inflate(R.layout.global_price_detail_item_layout, viewGroup, false));
                break;
            case 2:
                holder = new PriceContentHolder(inflater.inflate(R.layout.global_price_detail_content_layout, viewGroup, false));
                break;
            case 3:
                holder = new PriceH5Holder(inflater.inflate(R.layout.global_price_detail_h5_layout, viewGroup, false));
                break;
            case 4:
                holder = new PriceItemHolder(inflater.inflate(R.layout.global_price_detail_sub_item_layout, viewGroup, false));
                break;
            case 5:
                holder = new TwoPriceItemHolder(inflater.inflate(R.layout.global_price_detail_item_two_price, viewGroup, false));
                break;
            case 6:
                // NotMatchHeaderHolder takes the parent and builds its own view, unlike the other
                // cases, which inflate a layout here.
                holder = new NotMatchHeaderHolder(viewGroup);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The branches below test the holder's runtime class in order, so the holder built for the
        // type, not item.type itself, decides what gets bound.
        final PriceDetailItem model = mItems.get(i);
        if (viewHolder instanceof PriceTotalHolder) {
            PriceTotalHolder holder = (PriceTotalHolder) viewHolder;
            holder.mPriceUnit.setText(model.priceUnit);
            holder.mPrice.setText(model.price);
            holder.mTitle.setText(model.title);
        } else if (viewHolder instanceof PriceItemHolder) {
            final PriceItemHolder holder = (PriceItemHolder) viewHolder;
            holder.mPrice.setText(model.price);
            holder.mTitle.setText(model.title);
            // Only rows with content get a click handler. The else branch clears the listener and
            // hides the content because a recycled holder may still carry both from an earlier
            // item.
            if (!TextUtils.isEmpty(model.content)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        // The visibility of mContent serves as the expanded flag. Collapsing hides
                        // the content and triangle and restores the first icon; expanding shows
                        // them and swaps in the second icon.
                        if (holder.mContent.getVisibility() == View.VISIBLE) {
                            holder.mContent.setVisibility(View.GONE);
                            holder.mTriangle.setVisibility(View.GONE);
                            holder.mIcon.setImageResource(R.drawable.price_detail_item_icon_1);
                        } else {
                            holder.mContent.setVisibility(View.VISIBLE);
                            holder.mTriangle.setVisibility(View.VISIBLE);
                            holder.mIcon.setImageResource(R.drawable.price_detail_item_icon_2);

                            LinearLayout.LayoutParams linelayout = (LinearLayout.LayoutParams) holder.mTriangle.getLayoutParams();
                            // Centers the triangle under the icon: left = icon left + icon width /
                            // 2 − triangle width / 2. For example, an icon at 100 px that is 40 px
                            // wide and a 20 px triangle give 100 + 20 − 10 = 110.
                            int left = holder.mIcon.getLeft() - holder.mTriangle.getWidth() / 2 + holder.mIcon.getWidth() / 2;
                            linelayout.setMargins(left, 0, 0, 0);

                            // The expansion is reported only when FormStore holds an estimate,
                            // because that estimate's trace id is sent along with the row title.
                            EstimateItem item = FormStore.getInstance().getEstimateItem();
                            if (item != null) {
                                PriceDetailOmegaUtil.sendPriceDetailItemClick(model.title, item.estimateTraceId);
                            }
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
                holder.mContent.setVisibility(View.GONE);
                holder.mTriangle.setVisibility(View.GONE);
            }

            // When no color is given, the title and price keep whatever text color the views
            // already have.
            if (!TextUtils.isEmpty(model.color)) {
                holder.mTitle.setTextColor(Color.parseColor(model.color));
                holder.mPrice.setTextColor(Color.parseColor(model.color));
            }

            // The icon marks a row that can expand, so it is shown exactly when content exists,
            // matching the check that attaches the click handler above.
            if (!TextUtils.isEmpty(model.content)) {
                holder.mContent.setText(model.content);
                holder.mIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIcon.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof PriceH5Holder) {
            SystemUtils.log(Log.ERROR, "bugtrace", "PriceH5Holder " + model.date, null, "com.didi.compoent.pricedetail.adapter.PriceDetailAdapter", 126);
            PriceH5Holder holder = (PriceH5Holder) viewHolder;
            holder.mDate.setText(model.date);
            // mOnItemClickListener is read at tap time, not at bind time, so a listener set after
            // binding still receives this item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(model);
                    }
                }
            });

        } else if (viewHolder instanceof PriceContentHolder) {
            PriceContentHolder holder = (PriceContentHolder) viewHolder;
            holder.mContent.setText(model.content);
            // An empty contentTitle hides its view, so a recycled holder never shows a title left
            // over from a previous item.
            if (TextUtils.isEmpty(model.contentTitle)) {
                holder.mContentTitle.setVisibility(View.GONE);
            } else {
                holder.mContentTitle.setVisibility(View.VISIBLE);
                holder.mContentTitle.setText(model.contentTitle);
            }
        } else if (viewHolder instanceof TwoPriceItemHolder) {
            TwoPriceItemHolder holder = (TwoPriceItemHolder) viewHolder;
            holder.titleView.setText(model.title);
            holder.contentView.setText(model.content);
        } else if (viewHolder instanceof NotMatchHeaderHolder) {
            NotMatchHeaderHolder header = (NotMatchHeaderHolder) viewHolder;
            header.setData(model);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null list or a position past the end instead of throwing. Otherwise the
        // item's own type number chooses the holder in onCreateViewHolder.
        return mItems == null || mItems.size() <= position ? -1 : mItems.get(position).type;
    }

}
