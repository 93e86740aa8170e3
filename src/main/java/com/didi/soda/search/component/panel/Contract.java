package com.didi.soda.search.component.panel;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;
import com.didi.soda.customer.foundation.rpc.entity.SearchShopsTagEntity;

import java.util.List;

/**
 * The search page's entrance panel: the user's past searches, recommended words and shops, as
 * tags to tap.
 */
public interface Contract {

    abstract class AbsSearchEntrancePanelView extends ICustomerView<AbsSearchEntrancePanelPresenter> {
        /** How many rows of tags each section shows. */
        public abstract void setRecommendTagsRow(int row);

        public abstract void setPanelLayoutVisibility(int visibility);

        public abstract void setRecommendTags(List<String> recommendTags);

        public abstract void setHistoryTags(List<String> history);

        public abstract void setShopTags(List<SearchShopsTagEntity> searchShopTags);

        /** Slides the sections in as the page opens. */
        public abstract void doFirstInAnimation();
    }

    abstract class AbsSearchEntrancePanelPresenter extends ICustomerPresenter<AbsSearchEntrancePanelView> {
        public abstract void onDeleteHistoryClicked();

        public abstract void onSearchHistoryTagClicked(String tag, int position);

        public abstract void onSearchRecommendTagClicked(String tag, int position);

        public abstract void onSearchShopTagClicked(String shopId, String shopName, int position);

        /** The history section laid out; visibleCount of its tags fit its rows. */
        public abstract void onHistoryTagsShow(int visibleCount, List<String> tags);

        public abstract void onRecommendTagsShow(int visibleCount, List<String> tags);
    }
}
