/*
 * Shows the single-choice recommend filter as a vertical list inside a panel. createRootView
 * builds the RecyclerView and its adapter, and bindData loads the first component's items from the
 * filter model. Tapping a row moves the selection, reports it to the panel base class and confirms
 * at once. The list holds the same item objects as the filter model, so selection changes are
 * written straight into that model.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.soda.customer.R;
import com.didi.soda.customer.foundation.skin.SkinUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.home.topgun.manager.HomeOmegaHelper;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class FilterRecommendPanel extends FilterPanel {

    /**
     * The show type that FilterPanelLayout maps to this panel.
     */
    public static final int RECOMMEND_SHOW_TYPE = 1;

    private List<FilterModel.FilterItemRvModel> mItems = new ArrayList<>();

    private RecommendAdapter mAdapter;

    private RecyclerView mRecycleView;

    /**
     * The selected item, kept so the next tap can clear it. After bindData it is the last selected
     * item in list order.
     */
    private FilterModel.FilterItemRvModel mSelectItem;

    public FilterRecommendPanel(@NonNull Context context) {
        super(context);
    }

    @Override
    public View createRootView(Context context) {
        mRecycleView = new RecyclerView(context);
        mRecycleView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created here, so createRootView has to run before bindData, which uses
        // it.
        mRecycleView.setAdapter(mAdapter = new RecommendAdapter());
        mRecycleView.setBackgroundResource(R.drawable.customer_home_filter_container);
        return mRecycleView;
    }

    @Override
    public void bindData(FilterModel filterModel) {
        super.bindData(filterModel);
        // A model of another show type is ignored, and the previous items stay.
        if (filterModel.mShowType != RECOMMEND_SHOW_TYPE) {
            return;
        }

        mItems.clear();

        // Only the first component's items are shown, so the model needs at least one component.
        mItems.addAll(filterModel.mFilterComponent.get(0).mItems);

        for (FilterModel.FilterItemRvModel item : mItems) {
            if (item.mIsSelected) {
                mSelectItem = item;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the previous item in both the list and the background model, then marks the tapped
     * one. Tapping the row that is already selected clears and marks the same item again and still
     * confirms.
     */
    private void clickItemEvent(FilterModel.FilterItemRvModel item, int position) {
        if (null != mSelectItem) {
            mSelectItem.mIsSelected = false;
            updateBackgroundFilterModel(mSelectItem.mId, false);
        }
        mSelectItem = item;
        mSelectItem.mIsSelected = true;
        updateBackgroundFilterModel(item.mId, true);
        // Rebinding all rows refreshes the fonts, the icons and the positions captured by the
        // click listeners.
        mAdapter.notifyDataSetChanged();

        doConfirm(true, false);
        // Tracking gets a copy of the selected values taken after the change.
        HomeOmegaHelper.getInstance().trackFilterSortConfirm(getFilterModel().copySelected());
    }

    @Override
    public int getShowType() {
        return RECOMMEND_SHOW_TYPE;
    }

    private class RecommendAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_item_home_filter_recommend, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FilterModel.FilterItemRvModel item = mItems.get(position);
            holder.bindData(item, position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private View mDivider;

        private TextView mTitleView;

        private TextView mIconView;

        ViewHolder(View itemView) {
            super(itemView);

            mTitleView = itemView.findViewById(R.id.customer_home_filter_recommend_text);
            mIconView = itemView.findViewById(R.id.customer_home_filter_recommend_icon);
            mDivider = itemView.findViewById(R.id.customer_home_filter_divider);
        }

        void bindData(FilterModel.FilterItemRvModel item, int position) {
            // The first row hides its divider with INVISIBLE, so its height matches the other
            // rows.
            mDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            mTitleView.setText(item.mName);
            mTitleView.setSelected(item.mIsSelected);
            // Selected rows use the medium typeface at 17dp, the others the light typeface at
            // 16dp.
            if (item.mIsSelected) {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(mTitleView, IToolsService.FontType.MEDIUM);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            } else {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(mTitleView, IToolsService.FontType.LIGHT);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            mIconView.setTextColor(SkinUtil.getBrandPrimaryColor());
            // The icon keeps its space when hidden, so titles line up across rows.
            mIconView.setVisibility(item.mIsSelected ? View.VISIBLE : View.INVISIBLE);

            // The listener keeps the item and position from bind time, and the full rebind after
            // each tap keeps them current.
            itemView.setOnClickListener(v -> clickItemEvent(item, position));
        }
    }
}
