/*
 * Lays out filter options as equal-width grid cells and tracks which ones the user has toggled.
 * setFilterItem builds one GridItem per model, and each GridItem owns an inflated cell view and a
 * selection flag seeded from the model. A tap flips that flag and goes through itemSelectChanged,
 * which enforces single choice when asked and notifies the click listener. The flags live only in
 * the GridItems until confirm copies them back into the models, so taps and reset can be dropped
 * until then.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.R;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.home.topgun.model.FilterModel.FilterItemRvModel;

import java.util.ArrayList;
import java.util.List;

class FilterGridLayout extends GridLayout {

    /**
     * One entry per displayed cell, in the same order as the models last passed to setFilterItem.
     */
    private List<GridItem> mGridItemList = new ArrayList<>();
    private boolean mIsMultipleChoice;
    private OnClickFilterItemListener mOnClickFilterItemListener;

    public FilterGridLayout(Context context) {
        super(context);
        initView();
    }

    public FilterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    public void setOnClickFilterItemListener(OnClickFilterItemListener onClickFilterItemListener) {
        mOnClickFilterItemListener = onClickFilterItemListener;
    }

    /**
     * Removes the previous cells first, so calling it again replaces them rather than appending.
     * Cells fill row by row: with a column count of 3, the fifth model (i = 4) goes to row 1,
     * column 1. The column count is used as a divisor, so it must be at least 1.
     */
    public void setFilterItem(List<FilterItemRvModel> itemRvModels, boolean isMultipleChoice) {
        mIsMultipleChoice = isMultipleChoice;
        mGridItemList.clear();
        removeAllViews();
        int columnCount = getColumnCount();
        for (int i = 0; i < itemRvModels.size(); i++) {
            GridItem view = getFilterItemView(itemRvModels.get(i));

            mGridItemList.add(view);

            int row = i / columnCount;
            int column = i % columnCount;
            // Weight 1 on the specs together with width 0 makes the grid share the width equally,
            // so every column is the same width.
            Spec r = spec(row, 1.0f);
            Spec c = spec(column, 1.0f);
            LayoutParams params = new GridLayout.LayoutParams(r, c);
            params.width = 0;
            params.height = DisplayUtils.dip2px(getContext(), 36);
            // Margins only go between cells: first-row cells get no top gap and first-column cells
            // get no left gap.
            if (row > 0) {
                params.topMargin = DisplayUtils.dip2px(getContext(), 12);
            }
            if (column > 0) {
                params.leftMargin = DisplayUtils.dip2px(getContext(), 9);
            }

            addView(view.itemView, params);
        }
    }

    /**
     * Counts the pending on-screen selections, which can differ from the models until confirm
     * runs.
     */
    public int getSelectNum() {
        int num = 0;
        for (int i = 0; i < mGridItemList.size(); i++) {
            if (mGridItemList.get(i).isSelected) {
                num++;
            }
        }
        return num;
    }

    /**
     * Writes every cell's flag into its model, then hands each model, changed or not, to the
     * callback. A null callback still commits the flags.
     */
    public void confirm(OnConfirmCallback onConfirmCallback) {
        for (GridItem itemView : mGridItemList) {
            itemView.itemRvModel.mIsSelected = itemView.isSelected;

            if (null != onConfirmCallback) {
                onConfirmCallback.onConfirm(itemView.itemRvModel);
            }
        }
    }

    /**
     * Clears only the cells' flags and looks. The models keep their values until confirm, and the
     * click listener is not told.
     */
    public void reset() {
        for (GridItem itemView : mGridItemList) {
            if (itemView.isSelected) {
                itemView.setSelected(false);
            }
        }
    }

    private GridItem getFilterItemView(FilterItemRvModel itemRvModels) {
        return new GridItem(this, itemRvModels);
    }

    /**
     * Runs after the tapped cell has already flipped its own flag. In single-choice mode the other
     * cells are cleared, but the tapped cell can still be switched off, so zero selections are
     * possible.
     */
    private void itemSelectChanged(GridItem gridItem) {
        if (!mIsMultipleChoice) {
            for (GridItem view : mGridItemList) {
                if (view != gridItem) {
                    view.setSelected(false);
                }
            }
        }

        if (null != mOnClickFilterItemListener) {
            mOnClickFilterItemListener.onItemSelectChanged(gridItem.itemRvModel, gridItem.isSelected);
        }
    }


    @SuppressLint("MemberName")
    private class GridItem {

        View itemView;
        FilterItemRvModel itemRvModel;
        boolean isSelected;

        TextView textView;

        GridItem(ViewGroup parent, FilterItemRvModel filterIntemRvModel) {
            itemRvModel = filterIntemRvModel;

            // Inflated without attaching, because setFilterItem adds the view itself with its own
            // grid params.
            itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.customer_item_home_filter_multiple_grid, parent, false);
            textView = itemView.findViewById(R.id.customer_tv_home_filter_grid_item);
            textView.setText(itemRvModel.mName);
            isSelected = itemRvModel.mIsSelected;
            if (isSelected) {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.MEDIUM);
            } else {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.LIGHT);
            }
            itemView.setSelected(isSelected);
            // A tap first toggles and restyles this cell, then lets the grid apply the
            // single-choice rule and notify the listener.
            itemView.setOnClickListener(v -> {
                isSelected = !isSelected;
                setSelected(isSelected);
                itemSelectChanged(GridItem.this);
            });
        }

        /**
         * Keeps the flag, the view's selected state and the typeface in step. It notifies no one,
         * so reset and single-choice clearing stay silent.
         */
        void setSelected(boolean selected) {
            isSelected = selected;
            itemView.setSelected(isSelected);

            if (selected) {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.MEDIUM);
            } else {
                CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.LIGHT);
            }
        }
    }

    public interface OnConfirmCallback {
        void onConfirm(FilterItemRvModel itemRvModel);
    }

    public interface OnClickFilterItemListener {
        void onItemSelectChanged(FilterItemRvModel itemRvModel, boolean isSelected);
    }

}
