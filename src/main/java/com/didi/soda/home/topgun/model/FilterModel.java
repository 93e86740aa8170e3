package com.didi.soda.home.topgun.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One filter of the home feed's filter bar: its headline, how its panel shows (mShowType) and
 * the groups of choices of that panel.
 */
public class FilterModel implements Serializable {
    /** The panel of this filter opens as a recommendation list. */
    public static final int SHOW_TYPE_RECOMMEND = 1;

    public String mHeadLine;
    public int mShowType;
    /** Id of the filter page that a "more" filter opens. */
    public int mNativeId;
    /** Id of the filter as the feed request sends it. */
    public String outFilterId;
    /** True while the headline is highlighted (a choice is made). */
    public boolean mHeadLineHeight;
    /** True while the filter's panel is open. */
    public boolean mIsExpand;
    public List<FilterComponent> mFilterComponent = new ArrayList<>();

    /** How many choices are selected across the filter's groups. */
    public int getSelectedNumber() {
        int count = 0;
        for (FilterComponent component : mFilterComponent) {
            for (FilterItemRvModel item : component.mItems) {
                if (item.mIsSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A copy whose groups and choices are copies too. */
    public FilterModel copy() {
        return copy(false);
    }

    /** A copy holding only the selected choices. */
    public FilterModel copySelected() {
        return copy(true);
    }

    private FilterModel copy(boolean selectedOnly) {
        FilterModel model = new FilterModel();
        model.mHeadLine = mHeadLine;
        model.mShowType = mShowType;
        model.mNativeId = mNativeId;
        model.outFilterId = outFilterId;
        model.mHeadLineHeight = mHeadLineHeight;
        model.mIsExpand = mIsExpand;
        for (FilterComponent component : mFilterComponent) {
            FilterComponent copy = new FilterComponent();
            copy.mTitle = component.mTitle;
            for (FilterItemRvModel item : component.mItems) {
                if (!selectedOnly || item.mIsSelected) {
                    FilterItemRvModel itemCopy = new FilterItemRvModel();
                    itemCopy.mId = item.mId;
                    itemCopy.mName = item.mName;
                    itemCopy.mIsSelected = item.mIsSelected;
                    copy.mItems.add(itemCopy);
                }
            }
            model.mFilterComponent.add(copy);
        }
        return model;
    }

    /** One group of choices of a filter. */
    public static class FilterComponent implements Serializable {
        public String mTitle;
        public List<FilterItemRvModel> mItems = new ArrayList<>();
    }

    /** One choice. */
    public static class FilterItemRvModel implements RecyclerModel, Serializable {
        public String mId;
        public String mName;
        public boolean mIsSelected;
    }
}
