/*
 * Shows a horizontal row of pricing cards built from a generic adapter. setAdapter clears the row,
 * inflates one card per item, gives it a fixed width based on the item count, lets the adapter
 * fill it through a ViewHolder, marks whether it is selected, and sends clicks back to the adapter
 * with that card's item. Each card is measured as it is added, then every card is given the
 * tallest measured height so the row lines up.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.unifiedPay.util.UIUtils;
import com.quavaro.R;

public class JpnPricingView extends LinearLayout implements View.OnClickListener {
    /**
     * Indexes run from 0 to size()-1 and are shared by get and isSelected; the click callback
     * receives the item itself, not its index.
     */
    public interface Adapter<T> {

        int size();
        T get(int i);

        boolean isSelected(int position);

        void bind(ViewHolder viewHolder, T data);

        void onPricingItemClicked(T data);
    }

    public static final int VIEW_ID_PRICING = 34;

    public JpnPricingView(Context context) {
        super(context);
        setId(VIEW_ID_PRICING);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A null adapter returns at once and leaves the current cards in place.
     */
    public <T> void setAdapter(final Adapter<T> adapter) {
        if (null == adapter) {
            return;
        }

        removeAllViews();
        int size  = adapter.size();
        T data;
        View view;
        int maxViewHeight = 0;
        for (int i = 0; i < size; ++i) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.jpn_pricing_item_layout, this, false);
            LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
            // One or two items get 125dp cards and three or more get 110dp cards, so a short row
            // uses wider cards.
            if (size < 3) {
                layoutParams.width = UIUtils.dip2px(getContext(), 125f);
            } else {
                layoutParams.width = UIUtils.dip2px(getContext(), 110f);
            }
            view.setLayoutParams(layoutParams);
            addView(view);
            data = adapter.get(i);
            adapter.bind(createHolder(view), data);
            initCheckState(view, adapter.isSelected(i));
            // The loop reuses data on every pass, so each click listener needs its own final copy
            // of that card's item.
            final T finalData = data;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    if (null != adapter) {
                        adapter.onPricingItemClicked(finalData);
                    }
                }
            });

            // Measure at the fixed width to find the tallest item
            view.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() > maxViewHeight) {
                maxViewHeight = view.getMeasuredHeight();
            }

            // Name and prefix text may use the card width less 10dp, for example 100dp on a 110dp
            // card.
            int tvMaxWidth = layoutParams.width - UIUtils.dip2px(getContext(), 10);
            TextView tvName = (TextView)view.findViewById(R.id.tv_pricing_item_name);
            tvName.setMaxWidth(tvMaxWidth);
            tvName = (TextView)view.findViewById(R.id.tv_pricing_item_pre);
            tvName.setMaxWidth(tvMaxWidth);
        }

        // Give all items the height of the tallest one
        if (maxViewHeight > 0) {
            // This only runs when some card measured taller than zero; otherwise the inflated
            // heights stay as they are.
            for (int i = 0; i < getChildCount(); ++i) {
                view = getChildAt(i);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = maxViewHeight;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * An unselected card hides its check mark with INVISIBLE rather than GONE, so the card keeps
     * the same size in both states.
     */
    private void initCheckState(View view, boolean selected) {
        ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_pricing_item_checked);
        if (selected) {
            view.setBackgroundResource(R.drawable.jpn_pricing_item_bg_selected);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.jpn_pricing_item_bg_normal);
            ivCheck.setVisibility(View.INVISIBLE);
        }
    }

    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.tv_pricing_item_name);
        holder.tvPricePre = (TextView) view.findViewById(R.id.tv_pricing_item_pre);
        // Along with the max width set in setAdapter, this keeps a long prefix on one line.
        holder.tvPricePre.setSingleLine();
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_pricing_item_price);
        holder.tvPriceSuf = (TextView) view.findViewById(R.id.tv_pricing_item_suf);
        return holder;
    }

    /**
     * This only records the click for tracking and does not call the adapter.
     */
    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
    }

    public class ViewHolder {

        public TextView tvName;
        public TextView tvPricePre;
        public TextView tvPrice;
        public TextView tvPriceSuf;
    }
}
