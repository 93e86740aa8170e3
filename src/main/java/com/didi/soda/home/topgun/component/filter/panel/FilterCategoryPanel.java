/*
 * Shows the grid of the multiple-choice panel in single-choice mode, because isMultipleChoice is
 * passed to the grid when data is bound, and reports its own show type.
 */
package com.didi.soda.home.topgun.component.filter.panel;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A grid of categories of which one may be picked.
 */
public class FilterCategoryPanel extends FilterMultiplePanel {

    /**
     * Show type 2, so callers can tell this panel from the multiple-choice one, which reports 3.
     */
    public static final int CATEGORY_SHOW_TYPE = 2;

    public FilterCategoryPanel(@NonNull Context context) {
        super(context);
    }

    /**
     * Returning false makes FilterMultiplePanel.bindData set up the grid so that only one category
     * can be selected at a time.
     */
    @Override
    protected boolean isMultipleChoice() {
        return false;
    }

    @Override
    public int getShowType() {
        return CATEGORY_SHOW_TYPE;
    }
}
