/*
 * Builds a three-column grid panel with Reset and Confirm buttons on top of FilterPanel. bindData
 * hands the first group of the edited copy to the grid. Each tap or reset refreshes the count on
 * the Confirm label. Confirm copies the grid's choices into the background model and then reports
 * through doConfirm whether anything changed and whether anything is selected. Subclasses switch
 * the grid to single choice by overriding isMultipleChoice.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.soda.customer.R;
import com.didi.soda.home.topgun.model.FilterModel;

/**
 * A grid of choices of which several may be picked; "Reset" clears the grid and "Confirm" writes
 * the grid's choices to the filter.
 */
public class FilterMultiplePanel extends FilterPanel {

    public static final int MULTIPLE_SHOW_TYPE = 3;

    private FilterGridLayout mGridLayout;
    private TextView mConfirmView;

    public FilterMultiplePanel(@NonNull Context context) {
        super(context);
    }

    /**
     * bindData reads this to set the grid's selection mode; the default allows several choices.
     */
    protected boolean isMultipleChoice() {
        return true;
    }

    @Override
    public View createRootView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.customer_widget_home_filter_grid_panel, null, false);
        mGridLayout = new FilterGridLayout(context);
        // Three choices per row.
        mGridLayout.setColumnCount(3);
        ((android.view.ViewGroup) root.findViewById(R.id.customer_fl_home_filter_grid)).addView(mGridLayout);
        mConfirmView = root.findViewById(R.id.customer_tv_home_filter_confirm);
        // Only the count on Confirm is refreshed here; nothing is written to any model until
        // Confirm is tapped.
        mGridLayout.setOnClickFilterItemListener((item, isSelected) -> updateConfirmText());
        root.findViewById(R.id.customer_tv_home_filter_reset).setOnClickListener(v -> {
            mGridLayout.reset();
            updateConfirmText();
        });
        mConfirmView.setOnClickListener(v -> confirm());
        return root;
    }

    @Override
    public void bindData(FilterModel filterModel) {
        super.bindData(filterModel);
        // mGridLayout is only created inside createRootView, so the root view has to exist before
        // the grid is filled.
        getView();
        if (filterModel.mFilterComponent.isEmpty()) {
            return;
        }
        // Only the first group of choices is shown; the other groups are ignored.
        mGridLayout.setFilterItem(filterModel.mFilterComponent.get(0).mItems, isMultipleChoice());
        updateConfirmText();
    }

    @Override
    public int getShowType() {
        return MULTIPLE_SHOW_TYPE;
    }

    private void updateConfirmText() {
        int count = mGridLayout.getSelectNum();
        String confirm = getContext().getString(R.string.customer_home_filter_confirm);
        // With two choices selected, the label reads as the confirm string followed by " (2)";
        // with none, it shows the bare string.
        mConfirmView.setText(count > 0 ? confirm + " (" + count + ")" : confirm);
    }

    private void confirm() {
        // The grid writes its choices into the panel's copy; a choice that differs from the
        // copy's state before is a change.
        final java.util.Set<String> before = new java.util.HashSet<>();
        for (FilterModel.FilterItemRvModel item : getFilterModel().mFilterComponent.get(0).mItems) {
            if (item.mIsSelected) {
                before.add(item.mId);
            }
        }
        // A one-element array lets the lambda set the flag, since a local captured by a lambda
        // must be effectively final; OR-ing keeps it true after the first difference, e.g. before
        // {a} and then a cleared and b chosen.
        final boolean[] changed = {false};
        mGridLayout.confirm(item -> {
            changed[0] |= before.contains(item.mId) != item.mIsSelected;
            updateBackgroundFilterModel(item.mId, item.mIsSelected);
        });
        // The "is selected" flag comes from the grid's count after the confirm, not from the
        // background model.
        doConfirm(changed[0], mGridLayout.getSelectNum() > 0);
    }
}
